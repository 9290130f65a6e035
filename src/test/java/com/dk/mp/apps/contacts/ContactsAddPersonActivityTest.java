/*
 * Drives the add-person form against a stub contacts server. Setup opens the form and waits until
 * the group button shows the first group, 同事. The tests cover a missing field, picking a group
 * from a dialog and saving into it, a save the server refuses, forms with no group to pick, and
 * the confirm dialog shown on Back.
 */
package com.dk.mp.apps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.core.R;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsAddPersonActivityTest {
	private StubServer server;
	private ContactsAddPersonActivity screen;
	private Button group;

	@Before
	public void setUp() throws Exception {
		server = TestContacts.start();
		screen = Robolectric.buildActivity(ContactsAddPersonActivity.class).setup().get();
		group = (Button) screen.findViewById(R.id.type);
		TestServer.waitFor(() -> "同事".equals(group.getText().toString()));
	}

	private void fill(String name, String tel) {
		((EditText) screen.findViewById(R.id.name)).setText(name);
		((EditText) screen.findViewById(R.id.tel)).setText(tel);
	}

	@Test
	public void addsPersonToThePickedGroup() throws Exception {
		// An empty name must be refused on the device with a toast, before any save is sent.
		fill("", "777");
		screen.findViewById(R.id.save).performClick();
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

		group.performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(2, choices.getAdapter().getCount());
		// Two groups are offered; picking the second sets the button to 朋友 and closes the dialog.
		choices.performItemClick(null, 1, 1);
		assertEquals("朋友", group.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		fill("孙老师", "777");
		screen.findViewById(R.id.save).performClick();
		TestServer.waitFor(() -> screen.isFinishing());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// 朋友 is the second entry of the server's contactsMyGroups, and the new person must be the
		// first in its list.
		JSONArray friends = server.data().getJSONArray("contactsMyGroups").getJSONObject(1).getJSONArray("persons");
		assertEquals("孙老师", friends.getJSONObject(0).getString("name"));
	}

	@Test
	public void failedSaveShowsTheServersTextAndStays() throws Exception {
		// The groups are emptied after the form has loaded, so the form still targets m1; the
		// server refuses with its own message, and the form stays open.
		server.data().put("contactsMyGroups", new JSONArray());
		fill("孙老师", "777");
		screen.findViewById(R.id.save).performClick();
		TestServer.waitFor(() -> "群组不存在: m1".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void withoutGroupsTheFormAsksForOne() throws Exception {
		server.data().put("contactsMyGroups", new JSONArray());
		// Two rounds, first with an empty group list and then with the server stopped; in both the
		// form has no group, so save must be refused on the device even with name and tel filled
		// in.
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				server.stop(); // the groups cannot be had
			}
			screen = Robolectric.buildActivity(ContactsAddPersonActivity.class).setup().get();
			// Waits until the latest dialog has closed before using the form.
			TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			screen.findViewById(R.id.type).performClick();
			fill("孙老师", "777");
			screen.findViewById(R.id.save).performClick();
			assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void leavingAsksToConfirm() {
		// Back must be consumed (true) and open a confirm dialog instead of leaving.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Runs pending main-thread work so that the dialog is shown before it is read.
		ShadowLooper.idleMainLooper();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定放弃编辑的信息？", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
		assertFalse(screen.isFinishing());
		// OK on the dialog is what finishes the screen.
		confirm.findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());
	}
}
