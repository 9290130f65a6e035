/*
 * Opens the app lock screen with a stored password of 1234 and checks what each entry does. An
 * empty or wrong entry brings a toast. The right one opens the app, by its id when the url is
 * empty and in the web screen otherwise.
 */
package com.dk.mp.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dk.mp.core.R;
import com.dk.mp.core.activity.HttpWebActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckAppActivityTest {

	private CheckAppActivity open(String url, String id) {
		// The password preference is set before setup, as the entries are checked against it.
		new CoreSharedPreferencesHelper(RuntimeEnvironment.getApplication()).setValue("lock_password", "1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAppActivity.class)
				.putExtra("url", url).putExtra("title", "校园公交").putExtra("id", id);
		return Robolectric.buildActivity(CheckAppActivity.class, intent).setup().get();
	}

	private void enter(CheckAppActivity lock, String password) {
		((EditText) lock.findViewById(R.id.psw)).setText(password);
		lock.findViewById(R.id.ok).performClick();
	}

	@Test
	public void emptyAndWrongPasswordsAreRefused() {
		CheckAppActivity lock = open("", "3500000");
		enter(lock, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		enter(lock, "4321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused entry keeps the lock open and starts nothing.
		assertFalse(lock.isFinishing());
		assertEquals(null, shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void rightPasswordOpensTheAppByIdOrUrl() {
		CheckAppActivity lock = open("", "3500000");
		enter(lock, "1234");
		assertEquals("com.dk.mp.apps.bus.BusLinesActivity", shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		// After the right password the lock screen finishes once the app is started.
		assertTrue(lock.isFinishing());

		// A non-empty url goes to the web screen, which gets the url and shows its title bar.
		lock = open("http://127.0.0.1:1/page", "3500000");
		enter(lock, "1234");
		Intent web = shadowOf(lock).getNextStartedActivity();
		assertEquals(HttpWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/page", web.getStringExtra("url"));
		assertFalse(web.getBooleanExtra("hideTitle", true));

		// The map (60000) hides its title bar, as when it is tapped unlocked.
		lock = open("http://127.0.0.1:1/map", "60000");
		enter(lock, "1234");
		assertTrue(shadowOf(lock).getNextStartedActivity().getBooleanExtra("hideTitle", false));
	}
}
