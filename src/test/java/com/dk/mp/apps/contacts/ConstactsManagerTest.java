/*
 * Checks that a failed sync leaves the earlier contacts copy and its sync time unchanged. A good
 * sync is followed by two failures, a malformed answer and a stopped server, and afterwards the
 * old department, its people and the day count must all still be there.
 */
package com.dk.mp.apps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstactsManagerTest {

	@Test
	public void failedSyncKeepsTheCopyAndItsTime() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TestContacts.start();
		assertTrue(ConstactsManager.synchContacts(context));
		// Sets the sync time to three days back, in milliseconds, so getCheckTime must report 3 if
		// the failures leave it alone.
		String old = String.valueOf(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
		new CoreSharedPreferencesHelper(context).setValue("contacts_synch_time", old);

		// A department without a name breaks the answer halfway through the copy.
		TestServer.start("{\"contactsDeparts\":[{\"idDepart\":\"x1\",\"nameDepart\":\"新\"},{\"idDepart\":\"x2\"}]}");
		assertFalse(ConstactsManager.synchContacts(context));
		// Starts a server and stops it at once, so this sync cannot connect.
		TestServer.start("{}").stop();
		assertFalse(ConstactsManager.synchContacts(context));

		assertEquals("教务处", ConstactsManager.getContacts(context, 0).getDepartMentList().get(0).getNameDepart());
		assertEquals(2, ConstactsManager.getPersonListByFepart(context, "d1").size());
		assertEquals(3, ConstactsManager.getCheckTime(context));
	}
}
