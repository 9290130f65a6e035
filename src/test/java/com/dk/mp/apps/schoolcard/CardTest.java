/*
 * Drives the school card screens under Robolectric against a test server loaded with JSON
 * fixtures. A plain activity starts app 1300000, and the intent it records builds the card home.
 * Clicks on the home then yield the intents that build the transaction list, query and statistics
 * screens. The helpers wait on the UI because the screens fill themselves asynchronously. Offline
 * runs check that types and chart data seen earlier are shown again.
 */
package com.dk.mp.apps.schoolcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.schoolcard.entity.CardCode;
import com.dk.mp.apps.schoolcard.entity.CardTransInfo;
import com.dk.mp.apps.schoolcard.http.SchoolCardHttpUtil;
import com.dk.mp.apps.schoolcard.ui.CardActivity;
import com.dk.mp.apps.schoolcard.ui.CardQueryActivity;
import com.dk.mp.apps.schoolcard.ui.CardStatsActivity;
import com.dk.mp.apps.schoolcard.ui.CardTranActivity;
import com.dk.mp.core.app.AppUtil;
import com.dk.mp.core.util.TimeUtils;
import com.dk.mp.core.view.spinner.MpSpinner;
import com.dk.mp.test.TestServer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Card home, transactions and query, statistics. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
	static final String TYPES = "'schoolcardTypes':[{'id':'1','name':'消费','time':'2023-09-01'},{'id':'2','name':'充值','time':'2023-09-01'}]";
	/**
	 * Four transactions: the first two are the ones the month list must show, and two older
	 * spendings fall on either side of 2023-03-01. Single quotes are turned into double quotes so
	 * the literal stays readable.
	 */
	static final String DATA = ("{'schoolcard':{'cardName':'张三','cardNo':'20230101','num':'025-1234','status':'冻结','balance':'12.5'},"
			+ TYPES + ",'schoolcardTrans':[{'amount':'-12.50','time':'${month}-01 11:45','type':'1'},"
			+ "{'amount':'100.00','time':'${month}-01 08:10','type':'2'},{'amount':'-6.00','time':'2023-03-02 07:30','type':'1'},"
			+ "{'amount':'-3.00','time':'2023-02-28 12:00','type':'1'}]}").replace('\'', '"');

	/** The card home as the home screen opens it (app 1300000), loaded. */
	static CardActivity openCard() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Starting app 1300000 from a plain activity records the intent the launcher would use,
		// which is then built into the real CardActivity.
		new AppUtil(home).startActivity("1300000");
		final CardActivity card = Robolectric.buildActivity(CardActivity.class,
				Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		// A non-empty balance text marks the end of the first asynchronous load.
		TestServer.waitFor(() -> ((TextView) card.findViewById(R.id.txt_blance)).length() > 0);
		return card;
	}

	/**
	 * Returns the intent the click started, or null when it started nothing; the query checks rely
	 * on null to detect a refused search.
	 */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsCardAndDialsService() throws Exception {
		TestServer.start(DATA);
		CardActivity card = openCard();
		assertEquals("持卡人：张三", text(card, R.id.card_user));
		assertEquals("卡号：20230101", text(card, R.id.no_card));
		assertEquals("冻结", text(card, R.id.txt_status));
		// Only the frozen status (冻结) is expected in red; the normal status in the next test keeps
		// its colour.
		assertEquals(Color.RED, ((TextView) card.findViewById(R.id.txt_status)).getCurrentTextColor());
		// A positive balance gets a leading plus, so 12.5 is shown as +12.5.
		assertEquals("+12.5", text(card, R.id.txt_blance));
		Intent dial = click(card, R.id.line_dhgs);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:025-1234", dial.getDataString());
	}

	@Test
	public void normalStatusKeepsItsColourAndNegativeOrZeroBalanceGetsNoPlus() throws Exception {
		TestServer.start("{'schoolcard':{'cardName':'李','cardNo':'1','num':'1','status':'正常','balance':'-3.2'}}".replace('\'', '"'));
		CardActivity card = openCard();
		// Balances of -3.2 and 0 are shown unchanged, so the plus applies only above zero.
		assertEquals("-3.2", text(card, R.id.txt_blance));
		assertTrue(((TextView) card.findViewById(R.id.txt_status)).getCurrentTextColor() != Color.RED);
		TestServer.start("{'schoolcard':{'cardName':'李','cardNo':'1','num':'1','status':'正常','balance':'0'}}".replace('\'', '"'));
		assertEquals("0", text(openCard(), R.id.txt_blance));
	}

	/**
	 * Flattens each row map into type|time, where the type value already holds the type name and
	 * amount, e.g. 消费    -12.50.
	 */
	static List<?> rows(final Activity a) {
		final ListView list = (ListView) a.findViewById(R.id.listView);
		TestServer.waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		java.util.ArrayList<Object> rows = new java.util.ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((Map<?, ?>) adapter.getItem(i)).get("type") + "|" + ((Map<?, ?>) adapter.getItem(i)).get("time"));
		}
		return rows;
	}

	@Test
	public void monthListsThisMonthAndQueryFiltersByDatesAndType() throws Exception {
		TestServer.start(DATA);
		Intent month = click(openCard(), R.id.btn_query);
		assertEquals(TimeUtils.getNowMonth(), month.getStringExtra("month"));
		CardTranActivity tran = Robolectric.buildActivity(CardTranActivity.class, month).setup().get();
		String m = TimeUtils.getNowMonth();
		assertEquals("[消费    -12.50|" + m + "-01 11:45, 充值    100.00|" + m + "-01 08:10]", rows(tran).toString());

		final CardQueryActivity query = Robolectric.buildActivity(CardQueryActivity.class, click(tran, R.id.right)).setup().get();
		final MpSpinner spinner = (MpSpinner) query.findViewById(R.id.mpSpinner);
		TestServer.waitFor(() -> spinner.getCount() == 2);
		// The dates default to a 30-day window ending today.
		assertEquals(TimeUtils.getDateByDay(TimeUtils.getToday(), 30, false, new SimpleDateFormat("yyyy-MM-dd")), text(query, R.id.start_time));
		assertEquals(TimeUtils.getToday(), text(query, R.id.end_time));

		// Each invalid case must show its toast and start nothing: a blank start, an empty end,
		// then a start later than the end (2023-03-01 after 2023-02-28).
		Button start = (Button) query.findViewById(R.id.start_time), end = (Button) query.findViewById(R.id.end_time);
		start.setText(" ");
		assertEquals(null, click(query, R.id.btn_query));
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		start.setText("2023-03-01");
		end.setText("");
		assertEquals(null, click(query, R.id.btn_query));
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		end.setText("2023-02-28");
		assertEquals(null, click(query, R.id.btn_query));
		assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());

		// DatePicker months count from zero, so month 0 of 2099 with day 5 writes 2099-01-05.
		end.performClick();
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(com.dk.mp.core.R.id.date)).updateDate(2099, 0, 5);
		ShadowDialog.getLatestDialog().findViewById(com.dk.mp.core.R.id.ok).performClick();
		assertEquals("2099-01-05", end.getText().toString());
		Intent search = click(query, R.id.btn_query);
		assertEquals("1", search.getStringExtra("type"));
		assertEquals("2023-03-01", search.getStringExtra("sTime"));
		assertEquals("2099-01-05", search.getStringExtra("eTime"));
		CardTranActivity result = Robolectric.buildActivity(CardTranActivity.class, search).setup().get();
		// With type 1 from the spinner's first entry, only spendings from 2023-03-01 on remain.
		// The 2023-02-28 entry falls before the start, and the income is type 2.
		assertEquals("[消费    -12.50|" + m + "-01 11:45, 消费    -6.00|2023-03-02 07:30]", rows(result).toString());

		// Offline, a fresh query screen must still list both types fetched while online.
		TestServer.offline();
		final MpSpinner kept = (MpSpinner) Robolectric.buildActivity(CardQueryActivity.class).setup().get().findViewById(R.id.mpSpinner);
		TestServer.waitFor(() -> kept.getCount() == 2);
		assertEquals("充值", kept.getItemAtPosition(1));
	}

	/**
	 * Waits for the call javascript:draws('<json>',''), then cuts off the prefix and the trailing
	 * empty argument to parse the chart JSON.
	 */
	static JSONObject drawn(final CardStatsActivity stats) throws Exception {
		final WebView web = (WebView) stats.findViewById(R.id.web);
		stats.draw();
		TestServer.waitFor(() -> String.valueOf(Shadows.shadowOf(web).getLastLoadedUrl()).startsWith("javascript:draws('"));
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		assertTrue(url.endsWith("','')"));
		return new JSONObject(url.substring("javascript:draws('".length(), url.length() - "','')".length()));
	}

	@Test
	public void statsHandDrawsTheMonthsIncomeSpendingAndScale() throws Exception {
		TestServer.start(DATA);
		Intent intent = click(openCard(), R.id.line_tongji);
		assertEquals("20230101", intent.getStringExtra("cardNo"));
		CardStatsActivity stats = Robolectric.buildActivity(CardStatsActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/www/stats/line_double.html",
				Shadows.shadowOf((WebView) stats.findViewById(R.id.web)).getLastLoadedUrl());
		JSONObject j = drawn(stats);
		// The labels run from January to the current month n, so there are n of them and the last
		// reads n月.
		int n = Integer.parseInt(new SimpleDateFormat("M").format(new java.util.Date()));
		assertEquals(n, j.getJSONArray("labels").length());
		assertEquals(n + "月", j.getJSONArray("labels").getString(n - 1));
		// This month's income sums to 100, and the 12.50 spending is shown rounded to 13.
		assertEquals("100", j.getJSONArray("d1").getString(n - 1));
		assertEquals("13", j.getJSONArray("d2").getString(n - 1));
		assertEquals(TimeUtils.getNowyear() + "年收入支出统计", j.getString("title"));
		// With no month above 6000 the scale stays 6000, and the spacing is a tenth of it, 600.
		assertEquals(6000, j.getInt("scale"));
		assertEquals(600, j.getInt("space"));

		TestServer.offline();
		JSONObject kept = drawn(Robolectric.buildActivity(CardStatsActivity.class, intent).setup().get());
		assertEquals(j.toString(), kept.toString());
	}

	@Test
	public void scaleFollowsAMonthAboveSixThousand() throws Exception {
		// A single 7300 month gives a spacing of 730, a tenth of 7300, so the scale rises past
		// 6000.
		TestServer.start("{'schoolcardTrans':[{'amount':'7300','time':'${month}-02 10:00','type':'2'}]}".replace('\'', '"'));
		JSONObject j = drawn(Robolectric.buildActivity(CardStatsActivity.class).setup().get());
		assertEquals(730, j.getInt("space"));
	}

	@Test
	public void listCardTransAndTransTypesWithoutScreens() throws Exception {
		TestServer.start(DATA);
		// From February 1 to March 31 2023 with type 1, only the two older spendings match, newest
		// first.
		List<CardTransInfo> trans = SchoolCardHttpUtil.listCardTrans(RuntimeEnvironment.getApplication(), "2023-02-01", "2023-03-31", "1");
		assertEquals(2, trans.size());
		assertEquals("-6.00", trans.get(0).getAmount());
		assertEquals("2023-02-28 12:00", trans.get(1).getTime());
		List<CardCode> types = SchoolCardHttpUtil.getTransType(RuntimeEnvironment.getApplication());
		assertEquals("2", types.get(1).getId());
		assertEquals("充值", types.get(1).getName());
	}
}
