/*
 * Covers the school card common problems, the lost and found tabs and the publish form under
 * Robolectric against a stub server. Screens are built from intents the card home starts through
 * CardTest helpers, and the static helpers here wait for list adapters or answer text to fill.
 * Problems are listed newest first, stay available offline and can be joined into one page, found
 * notices page by twenty, and the form checks its fields before sending. The form's result is
 * handed back to the host, whose toast reports success or failure.
 */
package com.dk.mp.apps.schoolcard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dk.mp.apps.schoolcard.entity.LoseInfo;
import com.dk.mp.apps.schoolcard.http.SchoolCardHttpUtil;
import com.dk.mp.apps.schoolcard.ui.CardActivity;
import com.dk.mp.apps.schoolcard.ui.CardProblemActivity;
import com.dk.mp.apps.schoolcard.ui.CardProblemListActivity;
import com.dk.mp.apps.schoolcard.ui.CardTabActivity;
import com.dk.mp.apps.schoolcard.ui.CardddActivity;
import com.dk.mp.core.view.listview.XListView;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Problems, and lost and found. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {
	/**
	 * Left unclosed so each test appends its own lists; single quotes become double quotes
	 * afterwards. The holder 张三 is who a published loss is recorded under.
	 */
	static final String CARD = "{'schoolcard':{'cardName':'张三','cardNo':'1','num':'1','status':'正常','balance':'1'},";
	static final String PROBLEMS = (CARD + "'schoolcardProblems':[{'idProblem':'1','nameProblem':'丢了怎么办','timeProblem':'2023-09-01','content':'<p>先挂失</p>'},"
			+ "{'idProblem':'2','nameProblem':'如何充值','timeProblem':'2023-09-02','content':'<p>圈存机</p>'}]}").replace('\'', '"');

	/**
	 * Builds the row view straight from the adapter, so rows off screen can be read too.
	 */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static ListView problems(Activity a) {
		final ListView list = (ListView) a.findViewById(R.id.listView);
		TestServer.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Opens the answer screen from the given intent and returns its text, trimmed, once shown; the
	 * markup is gone, so <p>先挂失</p> reads as 先挂失.
	 */
	static String answer(Intent intent) {
		final TextView content = (TextView) Robolectric.buildActivity(CardProblemActivity.class, intent).setup().get()
				.findViewById(R.id.content);
		TestServer.waitFor(() -> content.length() > 0);
		return content.getText().toString().trim();
	}

	@Test
	public void problemsListedNewestFirstAnswerShownBothKeptAndNewOnesAdded() throws Exception {
		StubServer server = TestServer.start(PROBLEMS);
		CardProblemListActivity screen = Robolectric.buildActivity(CardProblemListActivity.class,
				CardTest.click(CardTest.openCard(), R.id.line_cjwt)).setup().get();
		ListView list = problems(screen);
		assertEquals(2, list.getCount());
		// Problem 2, dated later, is listed first.
		assertEquals("如何充值", row(list, 0, R.id.name));
		// Position 1 is the older problem 1, and its intent carries the title and leads to the
		// answer.
		list.performItemClick(null, 1, 1);
		Intent open = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals("丢了怎么办", open.getStringExtra("title"));
		assertEquals("先挂失", answer(open));

		// Adds a third, newer problem to the stub server's data, which a new list screen then
		// shows first.
		server.array("schoolcardProblems").put(new JSONObject("{'idProblem':'3','nameProblem':'新问题','timeProblem':'2023-10-01','content':'x'}".replace('\'', '"')));
		list = problems(Robolectric.buildActivity(CardProblemListActivity.class).setup().get());
		assertEquals(3, list.getCount());
		assertEquals("新问题", row(list, 0, R.id.name));

		// Offline, the list still has all three and the answer still shows, so both come from what
		// was kept while online.
		TestServer.offline();
		assertEquals(3, problems(Robolectric.buildActivity(CardProblemListActivity.class).setup().get()).getCount());
		assertEquals("先挂失", answer(open));
	}

	@Test
	public void problemPageWithoutScreen() throws Exception {
		TestServer.start(PROBLEMS);
		// getProblem joins all problems into one page, newest first, each name in h3 before its
		// content.
		String page = new SchoolCardHttpUtil().getProblem(RuntimeEnvironment.getApplication());
		assertEquals("<h3>如何充值</h3><p>圈存机</p><h3>丢了怎么办</h3><p>先挂失</p>", page);
	}

	static XListView tab(CardTabActivity host, int index) {
		// Runs pending main-thread work before the tab page is looked up.
		ShadowLooper.idleMainLooper();
		return (XListView) host.getLocalActivityManager().getActivity("tab" + index).findViewById(R.id.listView);
	}

	@Test
	public void tabsListTheirNoticesAndPageByTwenty() throws Exception {
		// One lost notice, then 21 found notices for cards 10 to 30, dated 2023-10-10 to
		// 2023-10-30.
		StringBuilder data = new StringBuilder(CARD + "'schoolcardLoses':[{'type':'lose','loseNo':'77','loseNum':'7','loseUser':'王五','getUser':'','getNum':'','createTime':'2023-10-09 09:30:00'}");
		for (int i = 10; i < 31; i++) {
			data.append(",{'type':'get','loseNo':'" + i + "','loseNum':'1','loseUser':'','getUser':'李四','getNum':'','createTime':'2023-10-" + i + " 08:00:00'}");
		}
		TestServer.start(data.append("]}").toString().replace('\'', '"'));
		CardTabActivity host = Robolectric.buildActivity(CardTabActivity.class, CardTest.click(CardTest.openCard(), R.id.line_xksk)).setup().get();
		final XListView found = tab(host, 0), lost = tab(host, 1);
		// Counts include two positions besides the notices: 20 of the 21 found notices give 22 and
		// the single loss gives 3, and notices start at position 1.
		TestServer.waitFor(() -> found.getCount() == 22 && lost.getCount() == 3);
		// Position 1 holds the newest found notice, card 30.
		assertEquals("卡号：30", row(found, 1, R.id.txt));
		assertEquals("拾卡人：李四", row(found, 1, R.id.name));
		assertEquals("持卡人：王五", row(lost, 1, R.id.name));
		assertEquals("流水号：7", row(lost, 1, R.id.msg));
		// With fewer than twenty losses the footer is hidden; after the last found notice loads,
		// it is hidden there too.
		assertEquals(View.GONE, lost.getFooter().getVisibility());
		found.getFooter().performClick();
		TestServer.waitFor(() -> found.getCount() == 23);
		assertEquals("卡号：10", row(found, 21, R.id.txt));
		assertEquals(View.GONE, found.getFooter().getVisibility());
	}

	/**
	 * Keeps the form's intent so the host can later be handed a result for it.
	 */
	static Intent sent;

	static CardddActivity form(CardTabActivity host) {
		// The title bar's right text starts the form for a result.
		host.findViewById(R.id.right_txt).performClick();
		sent = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CardddActivity.class, sent).setup().get();
	}

	@Test
	public void publishingChecksFieldsSendsAndTheTabsSayHowItWent() throws Exception {
		// The x entry only closes the card object, leaving no lists.
		StubServer server = TestServer.start((CARD + "'x':0}").replace('\'', '"'));
		CardTabActivity host = Robolectric.buildActivity(CardTabActivity.class).setup().get();
		final CardddActivity form = form(host);
		EditText no = (EditText) form.findViewById(R.id.cardNo), num = (EditText) form.findViewById(R.id.num);
		// ok checks fields in order: first a missing card number, then a missing serial number,
		// each with its own toast.
		form.findViewById(com.dk.mp.core.R.id.ok).performClick();
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
		no.setText("2023");
		form.findViewById(com.dk.mp.core.R.id.ok).performClick();
		assertEquals("请输入流水号", ShadowToast.getTextOfLatestToast());
		// The serial number is sent as typed, space included, as the stored 00 42 shows.
		num.setText("00 42");
		RadioGroup type = (RadioGroup) form.findViewById(R.id.radiogroup);
		// The second radio button marks the notice as a loss, so it appears in the lose list read
		// below.
		type.check(type.getChildAt(1).getId());
		form.findViewById(com.dk.mp.core.R.id.ok).performClick();
		TestServer.waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
		// The two activities were built separately, so the form's result is handed to the host by
		// hand.
		Shadows.shadowOf(host).receiveResult(sent, Activity.RESULT_OK, null);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		LoseInfo lose = (LoseInfo) new SchoolCardHttpUtil().listCardLoses(form, "lose", 20, 1).getList().get(0);
		assertEquals("2023|00 42|张三", lose.getLoseNo() + "|" + lose.getLoseNum() + "|" + lose.getLoseUser());

		// With the server stopped, sending fails, the form finishes with RESULT_CANCELED and the
		// host reports a failure.
		server.stop();
		final CardddActivity failing = form(host);
		((EditText) failing.findViewById(R.id.cardNo)).setText("1");
		((EditText) failing.findViewById(R.id.num)).setText("2");
		failing.findViewById(com.dk.mp.core.R.id.ok).performClick();
		TestServer.waitFor(() -> failing.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(failing).getResultCode());
		Shadows.shadowOf(host).receiveResult(sent, Activity.RESULT_CANCELED, null);
		assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
	}
}
