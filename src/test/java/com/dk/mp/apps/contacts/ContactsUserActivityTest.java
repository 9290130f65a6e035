/*
 * Robolectric tests of the person screen, fed by the stub server and the in-memory provider from
 * TestContacts. setUp syncs contacts before each test so department persons are already in the
 * local copy. open() builds the screen with the extras a person list passes and waits until a name
 * is shown. The tests check the call and SMS intents, saving a person to the phone's contacts,
 * which buttons appear once the number is in the phone, an unknown person, and a person of a "my
 * group" read from the server.
 */
package com.dk.mp.apps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.widget.TextView;

import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.R;
import com.dk.mp.core.activity.image.browse.Photo;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;
import com.dk.mp.core.sqlite.address.AddressDBHelper;
import com.dk.mp.test.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsUserActivityTest {

	@Before
	public void setUp() throws Exception {
		// The returned server is not kept; no test here stops or changes it.
		TestContacts.start();
		ConstactsManager.synchContacts(RuntimeEnvironment.getApplication());
	}

	/** The person screen as a person list opens it. */
	private static ContactsUserActivity open(String type, String id, String idUser) {
		Intent intent = new Intent().putExtra("type", type).putExtra("id", id).putExtra("nameType", "教务处").putExtra("idUser", idUser);
		final ContactsUserActivity screen = Robolectric.buildActivity(ContactsUserActivity.class, intent).setup().get();
		// A non-empty name is the sign that loading has finished.
		TestServer.waitFor(() -> ((TextView) screen.findViewById(R.id.name)).getText().length() > 0);
		return screen;
	}

	private static int shown(ContactsUserActivity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void showsPersonCallsMessagesSavesAndOpensPhoto() {
		// In DATA u1 of d1 is 王老师 with number 111 and the only photo.
		ContactsUserActivity screen = open("depart", "d1", "u1");
		assertEquals("王老师", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		assertEquals("111", ((TextView) screen.findViewById(R.id.tel)).getText().toString());
		assertEquals("教务处", ((TextView) screen.findViewById(R.id.type)).getText().toString());
		// The number is not in the phone yet, so only the full save is offered.
		assertEquals(View.GONE, shown(screen, R.id.save_photo));

		ShadowActivity shadow = Shadows.shadowOf(screen);
		screen.findViewById(R.id.call).performClick();
		Intent call = shadow.getNextStartedActivity();
		// Calls go out directly with a tel: URI, not through the dialer's pick action.
		assertEquals(Intent.ACTION_CALL + " tel:111", call.getAction() + " " + call.getData());
		screen.findViewById(R.id.sms).performClick();
		assertEquals("smsto:111", shadow.getNextStartedActivity().getData().toString());

		screen.findViewById(R.id.save).performClick();
		// Saving writes raw-contact and data rows to the provider; waiting for the single Photo
		// row shows the save finished.
		TestServer.waitFor(() -> TestContacts.rows(CommonDataKinds.Photo.CONTENT_ITEM_TYPE) == 1);
		assertEquals("王老师", AddressDBHelper.getAddress(screen, "111").getName());

		screen.findViewById(R.id.photo).performClick();
		ShadowLooper.idleMainLooper();
		Intent viewer = shadow.getNextStartedActivity();
		assertEquals(PhotoExpolorActivity.class.getName(), viewer.getComponent().getClassName());
		// The photos extra is an array; only the end of the image path is compared.
		Photo photo = (Photo) ((Object[]) viewer.getSerializableExtra("photos"))[0];
		assertTrue(photo.getImage().endsWith("img/u1.png"));
	}

	@Test
	public void numberAlreadyInPhoneOffersOnlyThePhotoWhenThereIsOne() {
		ContactsUserActivity first = open("depart", "d1", "u1");
		first.findViewById(R.id.save).performClick();
		TestServer.waitFor(() -> TestContacts.rows(CommonDataKinds.Photo.CONTENT_ITEM_TYPE) == 1);
		// Reopening after the save: the number is now found in the phone.
		ContactsUserActivity saved = open("depart", "d1", "u1");
		assertEquals(View.GONE, shown(saved, R.id.save));
		assertEquals(View.VISIBLE, shown(saved, R.id.save_photo));
		saved.findViewById(R.id.save_photo).performClick();
		TestServer.waitFor(() -> TestContacts.rows(CommonDataKinds.Photo.CONTENT_ITEM_TYPE) == 2);
		// Saving only the photo adds a second Photo row but no second Phone row.
		assertEquals(1, TestContacts.rows(CommonDataKinds.Phone.CONTENT_ITEM_TYPE));

		// u2 has an empty photo in DATA.
		ContactsUserActivity noPhoto = open("depart", "d1", "u2");
		noPhoto.findViewById(R.id.save).performClick();
		TestServer.waitFor(() -> TestContacts.rows(CommonDataKinds.Phone.CONTENT_ITEM_TYPE) == 2);
		ContactsUserActivity again = open("depart", "d1", "u2");
		assertEquals(View.GONE, shown(again, R.id.save));
		assertEquals(View.GONE, shown(again, R.id.save_photo));
		// With no photo, neither button is offered and no Photo row is added.
		assertEquals(2, TestContacts.rows(CommonDataKinds.Photo.CONTENT_ITEM_TYPE));
	}

	@Test
	public void unknownPersonLeavesTheScreenUsable() {
		// u9 is in no list of DATA, and no nameType extra is passed.
		Intent intent = new Intent().putExtra("type", "depart").putExtra("id", "d1").putExtra("idUser", "u9");
		ContactsUserActivity screen = Robolectric.buildActivity(ContactsUserActivity.class, intent).setup().get();
		// open() cannot be used since the name never fills; the closed progress dialog marks the
		// end of loading.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		screen.findViewById(R.id.photo).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
		assertEquals("", ((TextView) screen.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void personOfMyGroupComesFromServer() {
		// m9 belongs to my-group m1, which is asked from the server rather than the department
		// copy.
		ContactsUserActivity screen = open("address", "m1", "m9");
		assertEquals("444", ((TextView) screen.findViewById(R.id.tel)).getText().toString());
	}
}
