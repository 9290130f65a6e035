/*
 * Saves one reminder long past due and one far in the future, then runs the receiver twice. Only
 * the due one may be notified, and only once. A second check expects the application to hold a
 * repeating alarm with a one-minute interval.
 */
package com.dk.mp.core.activity.alerm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAlarmReceiverTest {

	/**
	 * The title carries the key, so a notification can be traced to its reminder.
	 */
	private static Alerm alerm(String key, String time) {
		Alerm alerm = new Alerm();
		alerm.setKey(key);
		alerm.setTitle("还书提醒 " + key);
		alerm.setContent("高等数学,2026-12-20应归还");
		alerm.setTime(time);
		return alerm;
	}

	@Test
	public void dueReminderIsNotifiedOnceAndLaterOnesWait() {
		Context app = RuntimeEnvironment.getApplication();
		AlermDBHelper db = new AlermDBHelper(app);
		db.saveAlerm(alerm("book1", "2000-01-01 08:00"));
		db.saveAlerm(alerm("book2", "2999-01-01 08:00"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		new MyAlarmReceiver().onReceive(app, new Intent());
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("还书提醒 book1", shadowOf(n).getContentTitle().toString());
		assertEquals("高等数学,2026-12-20应归还", shadowOf(n).getContentText().toString());

		// The second run must neither repeat book1 nor notify book2, which is still in the future.
		new MyAlarmReceiver().onReceive(app, new Intent());
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void applicationSchedulesTheReceiverEveryMinute() {
		android.app.AlarmManager am = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Nothing in this test schedules an alarm, so the one found was set when the application
		// started.
		assertEquals(60 * 1000, shadowOf(am).getNextScheduledAlarm().interval);
	}
}
