/*
 * On each broadcast, posts one auto-cancelling notification for each reminder that
 * AlermDBHelper.takeDueAlerms returns for the current minute.
 */
package com.dk.mp.core.activity.alerm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dk.mp.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each tick posts a notification for every reminder whose time has come, once.
 */
public class MyAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Seconds are dropped, so every broadcast within the same minute passes the same stamp.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Alerm alerm : new AlermDBHelper(context).takeDueAlerms(now)) {
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
					.setContentTitle(alerm.getTitle()).setContentText(alerm.getContent()).setAutoCancel(true).build();
			// The id is the key's hash, so a second notification for the same key replaces the
			// first instead of stacking beside it.
			nm.notify(alerm.getKey().hashCode(), notification);
		}
	}
}
