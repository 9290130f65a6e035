/*
 * Exercises the library list screens under Robolectric against a stub server: current loans
 * reached from the home screen, loan history with paging, the empty message of each list, saved
 * books and the reading plan. Server data is seeded from Lib.books and Lib.loans, and for the
 * plan, rows are written straight into LibraryDBHelper. Each test waits for a list to fill before
 * reading rows through the Lib helpers. In the first test the detail screen is opened from the
 * loan list and the history from its title bar, so clicks and waits must happen in that order.
 */
package com.dk.mp.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.ui.LibraryActivity;
import com.dk.mp.apps.library.ui.LibraryBookActivity;
import com.dk.mp.apps.library.ui.LibraryHistoryActivity;
import com.dk.mp.apps.library.ui.LibraryMyActivity;
import com.dk.mp.apps.library.ui.LibraryPlanActivity;
import com.dk.mp.apps.library.ui.LibraryResultActivity;
import com.dk.mp.apps.library.ui.LibraryStoreActivity;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LibraryListsTest {

	@Test
	public void myBorrowingShowsCachedLoansOpensDetailWithReminderAndHistory() throws Exception {
		// Loans 1 and 2 get an empty third argument and loan 3 a date; the list below expects two
		// rows, so only the empty-date loans count as current.
		TestServer.start(Lib.books(3).put("libraryLoans", Lib.loans(1, 2, "").put(Lib.loans(3, 3, "2026-12-20").get(0))).toString());
		final LibraryActivity home = Lib.start(LibraryActivity.class);
		// Waits for the home screen's borrowing summary before opening the list from it.
		TestServer.waitFor(() -> Lib.text(home, R.id.mybook_sub).length() > 0);
		home.findViewById(R.id.mybook).performClick();
		final LibraryMyActivity my = Lib.next(home, LibraryMyActivity.class);
		TestServer.waitFor(() -> Lib.rows(my) == 2);
		// Row 1 holds book 2, so current loans keep the seed order.
		assertEquals("书2", Lib.row(my, 1, R.id.bookname));
		assertEquals("应还时间: 2027-01-2", Lib.row(my, 1, R.id.yhsj));

		// Clicking position 1 opens that loan's book; opened from a loan, the detail shows the
		// reminder button with the add label.
		Lib.list(my).performItemClick(null, 1, 1);
		final LibraryBookActivity detail = Lib.next(my, LibraryBookActivity.class);
		TestServer.waitFor(() -> Lib.text(detail, R.id.library_bookname).equals("书2"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.alerm).getVisibility());
		assertEquals("添加提醒", Lib.text(detail, R.id.alerm));

		// The title bar's right button leads to the history screen.
		my.findViewById(R.id.right).performClick();
		assertEquals(LibraryHistoryActivity.class.getName(), Shadows.shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyPagesTwentyAndLoadMoreAppends() throws Exception {
		// Seeds 25 returned loans, so history needs two pages of at most 20 rows.
		TestServer.start(Lib.books(25).put("libraryLoans", Lib.loans(1, 25, "2027-01-01")).toString());
		final LibraryHistoryActivity history = Lib.start(LibraryHistoryActivity.class);
		TestServer.waitFor(() -> Lib.rows(history) == 20);
		// History runs in reverse seed order: book 25 leads page one, and book 1 ends up last
		// after loading more.
		assertEquals("书25", Lib.row(history, 0, R.id.bookname));
		assertEquals("已还", Lib.row(history, 0, R.id.alert));

		// Loading more appends the remaining 5 rows instead of replacing the first 20.
		Lib.loadMore(history);
		TestServer.waitFor(() -> Lib.rows(history) == 25);
		assertEquals("书1", Lib.row(history, 24, R.id.bookname));
	}

	@Test
	public void emptyListsShowTheirEmptyViews() throws Exception {
		// With one book and no loans, saves or plans, each of the five list screens, the search
		// screen among them with a key that matches nothing, shows its own empty message, read
		// through Lib.fail.
		TestServer.start(Lib.books(1).toString());
		final LibraryMyActivity my = Lib.start(LibraryMyActivity.class);
		TestServer.waitFor(() -> "您目前没有借阅的图书".equals(Lib.fail(my)));
		final LibraryHistoryActivity history = Lib.start(LibraryHistoryActivity.class);
		TestServer.waitFor(() -> "暂无借阅历史".equals(Lib.fail(history)));
		final LibraryResultActivity result = Lib.start(LibraryResultActivity.class, "key", "没有这本");
		TestServer.waitFor(() -> "没有找到相关图书".equals(Lib.fail(result)));
		final LibraryStoreActivity store = Lib.start(LibraryStoreActivity.class);
		TestServer.waitFor(() -> "您还没有收藏图书".equals(Lib.fail(store)));
		final LibraryPlanActivity plan = Lib.start(LibraryPlanActivity.class);
		TestServer.waitFor(() -> "您还没有阅读计划".equals(Lib.fail(plan)));
	}

	@Test
	public void savedBooksAreListed() throws Exception {
		TestServer.start(Lib.books(2).toString());
		final LibraryBookActivity detail = Lib.start(LibraryBookActivity.class, "idBook", "b02");
		TestServer.waitFor(() -> Lib.text(detail, R.id.library_bookname).length() > 0);
		// Saving b02 on the detail screen is what the saved-books list then reads: one row with
		// name and author, and no empty message.
		detail.store(null);
		final LibraryStoreActivity store = Lib.start(LibraryStoreActivity.class);
		TestServer.waitFor(() -> Lib.rows(store) == 1);
		assertNull(Lib.fail(store));
		assertEquals("书2", Lib.row(store, 0, R.id.library_store));
		assertEquals("作者2", Lib.row(store, 0, R.id.library_author));
	}

	@Test
	public void planShowsFreeCopiesDeletesAfterConfirmingAndShares() throws Exception {
		// b01 holds 12 copies, b02 3, b03 1 that is on loan.
		TestServer.start(Lib.books(3).put("libraryLoans", Lib.loans(3, 3, "")).toString());
		// Plan rows go straight into the local database, while each row's free-copy status comes
		// from the server data.
		LibraryDBHelper db = new LibraryDBHelper(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 3; i++) {
			Book book = new Book();
			book.setId(Lib.id(i));
			book.setTsm("书" + i);
			db.insertPlan(book, "", "");
		}
		final LibraryPlanActivity plan = Lib.start(LibraryPlanActivity.class);
		TestServer.waitFor(() -> Lib.rows(plan) == 3);
		// Colour follows free copies: 12 gives green text, 3 orange, and none gives red with the
		// all-on-loan wording.
		int[] colours = { 0xff22ac38, 0xffff9f08, 0xffff0000 };
		String[] texts = { "目前共有12本可借", "目前仅有3本可借", "该书目前已被借完" };
		for (int i = 0; i < 3; i++) {
			// Builds each row from the adapter to read the coloured span of its status text.
			View row = Lib.list(plan).getAdapter().getView(i, null, Lib.list(plan));
			Spanned status = (Spanned) ((TextView) row.findViewById(R.id.library_plan_status)).getText();
			assertEquals(texts[i], status.toString());
			assertEquals(colours[i], status.getSpans(0, status.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		}

		// Sharing the plan joins the book names with 、 after a fixed prefix.
		plan.findViewById(R.id.right).performClick();
		Intent share = Shadows.shadowOf(plan).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我计划阅读：书1、书2、书3", share.getStringExtra(Intent.EXTRA_TEXT));

		AdapterView<?> list = Lib.list(plan);
		// A long press on position 1 only asks for confirmation; the database keeps three plans
		// until ok is clicked.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertEquals(3, db.planList().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, Lib.rows(plan));
		// Deleting position 1 removed 书2, so 书3 moves to the second entry.
		assertEquals("书3", db.planList().get(1).getName());
	}
}
