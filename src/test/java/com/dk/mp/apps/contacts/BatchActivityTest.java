/*
 * Exercises BatchActivity in the two modes that the type extra selects: daochu lists server people
 * to export into the phone's contacts, and daoru lists phone contacts to import into one of the
 * user's groups on the server. Each test starts a stub contacts server and syncs the local copy
 * first. Ticks are read from BatchAdapter's shared selection map, and OK either finishes with a
 * success toast or stays open with a fail toast.
 */
package com.dk.mp.apps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.ListView;

import com.dk.mp.apps.contacts.adapter.BatchAdapter;
import com.dk.mp.apps.contacts.db.CursorDBHelper;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatchActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestContacts.start();
		// Syncs before each test so the screens have the server's departments and people to read.
		ConstactsManager.synchContacts(RuntimeEnvironment.getApplication());
	}

	private static BatchActivity open(Intent intent, final int rows) {
		final BatchActivity screen = Robolectric.buildActivity(BatchActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		// Waits for the exact row count, because the list loads asynchronously.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return screen;
	}

	private static String ticks() {
		// The selection flags as text, compared against expected strings such as [false, true].
		return BatchAdapter.getIsSelected().values().toString();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void exportTicksPeopleIntoThePhone() {
		// As a department's person list opens it.
		BatchActivity screen = open(new Intent().putExtra("type", "daochu").putExtra("id", "d1").putExtra("from", "depart"), 2);
		assertEquals(screen.getString(com.dk.mp.apps.contacts.R.string.contacts_out), screen.getTitle());
		click(screen, R.id.bt_selectall);
		assertEquals("[true, true]", ticks());
		click(screen, R.id.bt_deselectall);
		assertEquals("[false, false]", ticks());
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Lets the list lay out its rows so that getChildAt(1) returns the second row for the
		// click.
		ShadowLooper.idleMainLooper();
		// Tapping a row toggles only its flag: [false, false] becomes [false, true].
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("[false, true]", ticks());
		// bt_cancleselectall inverts every flag: [false, true] becomes [true, false], which leaves
		// only the first person ticked.
		click(screen, R.id.bt_cancleselectall);
		assertEquals("[true, false]", ticks());

		click(screen, R.id.ok);
		TestServer.waitFor(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The one ticked person gives one phone row and one photo row in the phone's contacts.
		assertEquals(1, TestContacts.rows(CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		assertEquals(1, TestContacts.rows(CommonDataKinds.Photo.CONTENT_ITEM_TYPE));
		assertEquals("王老师", CursorDBHelper.getPhoneContacts(screen).get(0).getName());
	}

	@Test
	public void importPutsTickedPhoneContactsIntoMyGroup() throws Exception {
		CursorDBHelper.insertPerson(RuntimeEnvironment.getApplication(), "周同学", "555", null);
		CursorDBHelper.insertPerson(RuntimeEnvironment.getApplication(), "吴同学", "666", null);
		BatchActivity screen = open(new Intent().putExtra("type", "daoru").putExtra("id", "m2"), 2);
		assertEquals(screen.getString(com.dk.mp.apps.contacts.R.string.contacts_in), screen.getTitle());
		// Ticks row 1 directly in the shared map; that row is 周同学, the contact the server must
		// receive.
		BatchAdapter.getIsSelected().put(1, true);
		click(screen, R.id.ok);
		TestServer.waitFor(() -> screen.isFinishing());
		// Group m2 is the second entry of contactsMyGroups, so its persons must gain exactly the
		// one imported contact.
		JSONArray saved = server.data().getJSONArray("contactsMyGroups").getJSONObject(1).getJSONArray("persons");
		assertEquals(1, saved.length());
		assertEquals("周同学 555", saved.getJSONObject(0).getString("name") + " " + saved.getJSONObject(0).getString("tel"));
		assertEquals(1, ConstactsManager.getPersonListByMyGroup(screen, "m2").size());
	}

	@Test
	public void importIntoAGroupTheServerLacksOrOfflineSaysFail() {
		CursorDBHelper.insertPerson(RuntimeEnvironment.getApplication(), "周同学", "555", null);
		// The server has no group with id gone, so the save must fail, and the screen must stay
		// open with its dialog closed.
		BatchActivity screen = open(new Intent().putExtra("type", "daoru").putExtra("id", "gone"), 1);
		click(screen, R.id.bt_selectall);
		click(screen, R.id.ok);
		TestServer.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Called directly, savePerson's answer for the missing group must name it.
		assertTrue(ConstactsManager.savePerson(screen, "gone", CursorDBHelper.getPhoneContacts(screen)).contains("gone"));

		// Offline, a second OK must fail as well; the toast count of 2 tells this toast apart from
		// the first.
		TestServer.offline();
		click(screen, R.id.ok);
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyListTicksNothing() {
		// With no group id and no phone contacts the list is empty, so none of the buttons adds
		// any flag to the map.
		BatchActivity screen = Robolectric.buildActivity(BatchActivity.class, new Intent().putExtra("type", "daoru")).setup().get();
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(screen, R.id.bt_selectall);
		click(screen, R.id.bt_cancleselectall);
		click(screen, R.id.bt_deselectall);
		assertEquals("[]", ticks());
	}
}
