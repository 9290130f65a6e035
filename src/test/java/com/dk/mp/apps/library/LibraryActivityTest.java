/*
 * Runs the library screens against data built by Lib: the home screen's counts of loans,
 * reminders, planned and stored books, the no-network panel, and the more screen with the card and
 * notices. Reminders and plans are seeded in local databases before the screen opens, and saving
 * or planning on the book detail updates the counts on the home screen still open. The notice
 * detail keeps the text it showed, so it can show it again offline.
 */
package com.dk.mp.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.ui.LibraryActivity;
import com.dk.mp.apps.library.ui.LibraryAttationDetailActivity;
import com.dk.mp.apps.library.ui.LibraryBookActivity;
import com.dk.mp.apps.library.ui.LibraryMoreActivity;
import com.dk.mp.apps.library.ui.LibraryPlanActivity;
import com.dk.mp.core.activity.alerm.Alerm;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.app.App;
import com.dk.mp.core.app.AppUtil;
import com.dk.mp.test.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

	@Test
	public void homeTapShowsCountsThatSavingAndPlanningUpdate() throws Exception {
		// Books b01 to b03; b01 and b02 are still borrowed (hssj "") and b03 was returned, which
		// gives 正在阅读 (2).
		JSONObject data = Lib.books(3).put("libraryLoans", Lib.loans(1, 2, "").put(Lib.loans(3, 3, "2026-12-20").get(0)));
		TestServer.start(data.toString());
		Alerm alerm = new Alerm();
		// The reminder is keyed by book id, so this one counts as 还书提醒 (1).
		alerm.setKey("b02");
		alerm.setTime("2027-01-01 08:00");
		new AlermDBHelper(RuntimeEnvironment.getApplication()).saveAlerm(alerm);
		Book book = new Book();
		book.setId("b03");
		book.setTsm("书3");
		// A locally stored plan for b03 makes the planned count 1 before anything is added.
		new LibraryDBHelper(RuntimeEnvironment.getApplication()).insertPlan(book, "", "");

		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		App app = new App();
		app.setId("3700000");
		// checkApp for app id 3700000 asks to start the library home, which Lib.next builds and
		// checks.
		new AppUtil(launcher).checkApp(app);
		final LibraryActivity home = Lib.next(launcher, LibraryActivity.class);
		// The counts are filled after a request, so the test waits for the first text.
		TestServer.waitFor(() -> Lib.text(home, R.id.mybook_sub).length() > 0);
		assertEquals("正在阅读 (2) 还书提醒 (1)", Lib.text(home, R.id.mybook_sub));
		assertEquals("我想要阅读 的图书 (1)", Lib.text(home, R.id.plan_sub));
		assertEquals("我收藏的图书 (0)", Lib.text(home, R.id.store_sub));

		final LibraryBookActivity detail = Lib.start(LibraryBookActivity.class, "idBook", "b01");
		TestServer.waitFor(() -> Lib.text(detail, R.id.library_bookname).length() > 0);
		// Calling store and plan directly with a null view adds b01 to both lists; after the
		// looper runs, the home screen's counts go up by one each.
		detail.store(null);
		detail.plan(null);
		ShadowLooper.idleMainLooper();
		assertEquals("我收藏的图书 (1)", Lib.text(home, R.id.store_sub));
		assertEquals("我想要阅读 的图书 (2)", Lib.text(home, R.id.plan_sub));

		home.findViewById(R.id.plan).performClick();
		final LibraryPlanActivity plan = Lib.next(home, LibraryPlanActivity.class);
		TestServer.waitFor(() -> Lib.rows(plan) == 2);
		AdapterView<?> list = Lib.list(plan);
		// Long-pressing the first planned book and confirming removes it, so the count falls back
		// to 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("我想要阅读 的图书 (1)", Lib.text(home, R.id.plan_sub));
	}

	@Test
	public void offlineShowsNoNetworkPanelWhoseTapTriesAgain() throws Exception {
		TestServer.start(Lib.books(1).put("libraryLoans", Lib.loans(1, 1, "")).toString());
		// A null active network makes the screen offline; the previous state is kept to restore
		// it.
		android.net.NetworkInfo online = Lib.network(null);
		final LibraryActivity home = Lib.start(LibraryActivity.class);
		View nonetwork = home.findViewById(R.id.nonetwork);
		assertEquals(View.VISIBLE, nonetwork.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layout_content).getVisibility());

		Lib.network(online);
		// With the network back, the panel's tap hides it and loads again, showing 1 loan.
		nonetwork.performClick();
		assertEquals(View.GONE, nonetwork.getVisibility());
		TestServer.waitFor(() -> Lib.text(home, R.id.mybook_sub).contains("(1)"));
	}

	@Test
	public void moreShowsCardAndNoticesWhoseTextIsCachedForOffline() throws Exception {
		// Card fields, of which the test checks the name, the amount 1.50 and gqts shown as 超期天数:
		// 4.
		JSONObject card = new JSONObject().put("id", "20260001").put("userName", "张三").put("ljcs", "23").put("yjcs", "2")
				.put("zjzt", "正常").put("qkje", "1.50").put("gqts", "4");
		JSONArray notices = new JSONArray().put(new JSONObject().put("id", "1").put("title", "开馆时间").put("content", "<p>8:00-22:00</p>"))
				.put(new JSONObject().put("id", "2").put("title", "借阅规则").put("content", "<p>每证10册</p>"));
		TestServer.start(new JSONObject().put("libraryCard", card).put("libraryNotices", notices).toString());
		LibraryActivity home = Lib.start(LibraryActivity.class);
		home.findViewById(R.id.more).performClick();
		final LibraryMoreActivity more = Lib.next(home, LibraryMoreActivity.class);
		TestServer.waitFor(() -> Lib.rows(more) == 2);
		String text = Lib.text(more, R.id.txt);
		assertTrue(text, text.contains("张三") && text.contains("1.50") && text.contains("超期天数: 4"));
		assertEquals("借阅规则", Lib.row(more, 1, R.id.txt));

		// Row 1 is the second notice, 借阅规则.
		Lib.list(more).performItemClick(null, 1, 1);
		final LibraryAttationDetailActivity notice = Lib.next(more, LibraryAttationDetailActivity.class);
		TestServer.waitFor(() -> Lib.text(notice, R.id.content).length() > 0);
		assertEquals("借阅规则", notice.getTitle().toString());
		// The notice's HTML content is shown as plain text.
		assertEquals("每证10册", Lib.text(notice, R.id.content).trim());

		// With no network, opening notice 2 again still shows its text, which could only come from
		// the earlier online view.
		Lib.network(null);
		final LibraryAttationDetailActivity offline = Lib.start(LibraryAttationDetailActivity.class, "id", "2", "title", "借阅规则");
		TestServer.waitFor(() -> Lib.text(offline, R.id.content).trim().equals("每证10册"));
	}
}
