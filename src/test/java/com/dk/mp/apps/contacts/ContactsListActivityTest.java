/*
 * Walks the contacts list screens against a synced stub server. ContactsListActivity, chosen by an
 * int id extra, and ContactsPubListActivity list entries whose tap starts
 * ContactsPersonListActivity with type, id and name extras. That screen then lists the people and
 * uses the name as its title. Empty lists must show their own message in the txt view.
 */
package com.dk.mp.apps.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.R;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestContacts.start();
		ConstactsManager.synchContacts(RuntimeEnvironment.getApplication());
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView loaded(final Activity screen, final int rows) {
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Taps the row and returns the screen it opens, as that screen is started. */
	private static Intent tap(Activity screen, ListView list, int position) {
		list.performItemClick(null, position, position);
		// Runs queued main-thread work so that the started intent is recorded before it is read.
		ShadowLooper.idleMainLooper();
		return Shadows.shadowOf(screen).getNextStartedActivity();
	}

	private static String failText(Activity screen) {
		// Returns null while no txt view exists, so waitFor can poll before the message appears.
		final TextView txt = (TextView) screen.getWindow().getDecorView().findViewById(R.id.txt);
		return txt == null ? null : txt.getText().toString();
	}

	@Test
	public void eachListOpensItsPeople() {
		// For each id i: the expected type, id and name of the first entry, and the number of
		// people in that entry.
		String[][] lists = { { "depart", "d1", "教务处", "2" }, { "group", "g1", "班主任", "1" }, { "address", "m1", "同事", "1" } };
		// Row counts of the three lists: 2 for id 0, 1 for id 1 and 2 for id 2.
		int[] rows = { 2, 1, 2 };
		for (int i = 0; i < 3; i++) {
			ContactsListActivity screen = open(ContactsListActivity.class, new Intent().putExtra("id", i));
			Intent people = tap(screen, loaded(screen, rows[i]), 0);
			assertEquals(ContactsPersonListActivity.class.getName(), people.getComponent().getClassName());
			assertEquals(lists[i][0], people.getStringExtra("type"));
			assertEquals(lists[i][1], people.getStringExtra("id"));
			assertEquals(lists[i][2], people.getStringExtra("name"));
			ContactsPersonListActivity persons = open(ContactsPersonListActivity.class, people);
			// Example: id 0 taps 教务处 (d1), whose person list must load 2 rows.
			loaded(persons, Integer.parseInt(lists[i][3]));
			assertEquals(lists[i][2], ((TextView) persons.findViewById(R.id.title)).getText());
		}
	}

	@Test
	public void emptyListsAndGroupsWithNobodySaySo() throws Exception {
		// With no groups of the user's own, list 2 must show the empty text.
		server.data().put("contactsMyGroups", new JSONArray());
		final ContactsListActivity mine = open(ContactsListActivity.class, new Intent().putExtra("id", 2));
		TestServer.waitFor(() -> "这里空空如也".equals(failText(mine)));

		// d2 is a listed department with nobody in it, so its person list shows the no-people
		// text.
		final ContactsPersonListActivity nobody = open(ContactsPersonListActivity.class,
				new Intent().putExtra("type", "depart").putExtra("id", "d2").putExtra("name", "图书馆"));
		TestServer.waitFor(() -> "这里一个人也没有".equals(failText(nobody)));
	}

	@Test
	public void pubListShowsDepartmentsOrGroupsAndOpensTheirPeople() {
		// Without an id extra the screen lists departments; tapping row 1 opens the second
		// department, d2.
		ContactsPubListActivity departs = open(ContactsPubListActivity.class, new Intent());
		Intent people = tap(departs, loaded(departs, 2), 1);
		assertEquals("depart", people.getStringExtra("type"));
		assertEquals("d2", people.getStringExtra("id"));

		// id 1 lists groups instead, and its only row is 班主任.
		ContactsPubListActivity groups = open(ContactsPubListActivity.class, new Intent().putExtra("id", 1));
		people = tap(groups, loaded(groups, 1), 0);
		assertEquals(ContactsPersonListActivity.class.getName(), people.getComponent().getClassName());
		assertEquals("group", people.getStringExtra("type"));
		assertEquals("班主任", people.getStringExtra("name"));
	}
}
