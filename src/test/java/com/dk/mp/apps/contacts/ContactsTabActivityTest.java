/*
 * Robolectric tests of the contacts tab screen, opened the way the home screen opens it, against a
 * stub server that setUp restarts with the TestContacts data and an empty phone contacts provider.
 * open() replays the home screen's launch and builds the tab activity from the captured intent;
 * the lists live in child activities "tab0" and "tab1" of its local activity manager, which list
 * and rows reach into. Loading finishes after setup returns, so the tests poll with
 * TestServer.waitFor instead of asserting at once. The tests cover the first sync, reuse of the
 * stored copy, the seven-day reminder, the manual sync button and recovery after a failed first
 * sync.
 */
package com.dk.mp.apps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.R;
import com.dk.mp.core.app.AppUtil;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabActivityTest {
	/**
	 * Kept so a test can change the served data through data(), or stop it and put a new server in
	 * its place.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestContacts.start();
	}

	/** Opens the contacts app as the home screen does, by its app id. */
	private ContactsTabActivity open() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new AppUtil(home).startActivity("3100000");
		// Robolectric only records the start, so the intent carries whatever extras AppUtil
		// attaches for that app id.
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ContactsTabActivity.class, intent).setup().get();
	}

	private static ListView list(ContactsTabActivity tabs, String tab) {
		// getActivity returns null until the tab's child exists, so callers wait for "tab1" before
		// reading lists.
		return (ListView) tabs.getLocalActivityManager().getActivity(tab).findViewById(R.id.listView);
	}

	private static int rows(ContactsTabActivity tabs, String tab) {
		ListView list = list(tabs, tab);
		// -1 keeps "no adapter yet" apart from an empty list, so a wait for 0 rows cannot pass
		// before loading ends.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** The reminder among the shown dialogs (the lists show progress dialogs too), or null. */
	private static Dialog reminder() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only the reminder layout has a msg view; progress dialogs are skipped.
			if (d.findViewById(R.id.msg) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void firstOpenSyncsThenShowsTabsAndLaterOpensShowTheCopyAtOnce() throws Exception {
		final ContactsTabActivity first = open();
		TestServer.waitFor(() -> first.getLocalActivityManager().getActivity("tab1") != null);
		// DATA has two departments (d1, d2) for tab0 and one group (g1) for tab1.
		TestServer.waitFor(() -> rows(first, "tab0") == 2 && rows(first, "tab1") == 1);
		assertEquals("教务处", ((TextView) list(first, "tab0").getAdapter().getView(0, null, null)).getText());

		// Empties the server's departments; if a later open fetched again, tab0 would show 0 rows,
		// so still seeing 2 proves the stored copy is used.
		server.data().put("contactsDeparts", new org.json.JSONArray());
		ContactsTabActivity later = open();
		// Idling once is enough here: no sync is needed, so tab1 exists without waiting.
		ShadowLooper.idleMainLooper();
		assertNotNull(later.getLocalActivityManager().getActivity("tab1"));
		TestServer.waitFor(() -> rows(later, "tab0") == 2);
	}

	@Test
	public void pastSevenDaysARemindersSyncRestartsTheCount() throws Exception {
		// Syncs once so a stored copy exists before the sync time is moved back.
		assertTrue(ConstactsManager.synchContacts(RuntimeEnvironment.getApplication()));
		CoreSharedPreferencesHelper prefs = new CoreSharedPreferencesHelper(RuntimeEnvironment.getApplication());
		long day = 24 * 3600 * 1000L;
		// Seven days and one minute ago: no reminder yet.
		prefs.setValue("contacts_synch_time", String.valueOf(System.currentTimeMillis() - 7 * day - 60000));
		open();
		ShadowLooper.idleMainLooper();
		assertNull(reminder());

		// Eight days and one minute ago: the reminder appears and names 8 days.
		prefs.setValue("contacts_synch_time", String.valueOf(System.currentTimeMillis() - 8 * day - 60000));
		open();
		ShadowLooper.idleMainLooper();
		Dialog reminder = reminder();
		assertEquals("您已经 8天没有更新通讯录了，请更新通讯录", ((TextView) reminder.findViewById(R.id.msg)).getText().toString());
		reminder.findViewById(R.id.ok).performClick();
		TestServer.waitFor(() -> "通讯录更新完毕".equals(ShadowToast.getTextOfLatestToast()));
		// Confirming syncs, and the check time is reset to 0.
		assertEquals(0, ConstactsManager.getCheckTime(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void rightButtonSyncsAndReloadsOpenLists() throws Exception {
		final ContactsTabActivity tabs = open();
		TestServer.waitFor(() -> tabs.getLocalActivityManager().getActivity("tab1") != null && rows(tabs, "tab0") == 2);
		// Adds a third department on the server after the first load.
		server.data().getJSONArray("contactsDeparts").put(new JSONObject("{\"idDepart\":\"d3\",\"nameDepart\":\"后勤处\"}"));

		((android.view.ViewGroup) tabs.findViewById(R.id.rightView)).getChildAt(0).performClick();
		TestServer.waitFor(() -> "通讯录更新完毕".equals(ShadowToast.getTextOfLatestToast()));
		// The open tab0 reloads to 3 rows without reopening the screen.
		TestServer.waitFor(() -> rows(tabs, "tab0") == 3);
	}

	@Test
	public void failedFirstSyncSaysSoAndARefreshFillsTheTabs() throws Exception {
		// Stopping the server first makes the initial sync fail.
		server.stop();
		final ContactsTabActivity tabs = open();
		TestServer.waitFor(() -> tabs.getLocalActivityManager().getActivity("tab1") != null && rows(tabs, "tab0") == 0);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		android.view.View right = ((android.view.ViewGroup) tabs.findViewById(R.id.rightView)).getChildAt(0);
		// The right button stays enabled so the user can retry.
		assertTrue(right.isEnabled());
		assertEquals(android.view.View.GONE, list(tabs, "tab0").getVisibility());

		// A new server with the same DATA replaces the stopped one.
		server = TestContacts.start();
		right.performClick();
		TestServer.waitFor(() -> rows(tabs, "tab0") == 2);
		assertEquals(android.view.View.VISIBLE, list(tabs, "tab0").getVisibility());
		// The network error view is removed once a sync succeeds.
		assertNull(tabs.getLocalActivityManager().getActivity("tab0").findViewById(R.id.neterror));
	}
}
