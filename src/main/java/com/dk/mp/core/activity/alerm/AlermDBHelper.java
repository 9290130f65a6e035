package com.dk.mp.core.activity.alerm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders, one a key; a reminder is notified once, when its time has come.
 */
public class AlermDBHelper extends SQLiteOpenHelper {

	public AlermDBHelper(Context context) {
		super(context, "core_alerm.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS alerm (key TEXT PRIMARY KEY, title TEXT, content TEXT, time TEXT, notified INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves the reminder, replacing the one under its key. */
	public void saveAlerm(Alerm alerm) {
		ContentValues cv = new ContentValues();
		cv.put("key", alerm.getKey());
		cv.put("title", alerm.getTitle());
		cv.put("content", alerm.getContent());
		cv.put("time", alerm.getTime());
		cv.put("notified", 0);
		SQLiteDatabase db = getWritableDatabase();
		db.replace("alerm", null, cv);
		db.close();
	}

	/** The reminder under that key, or null. */
	public Alerm getAlermByKey(String key) {
		List<Alerm> list = query("key=?", new String[] { String.valueOf(key) });
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean checkAlermExit(String key) {
		return getAlermByKey(key) != null;
	}

	/** True when a reminder was removed. */
	public boolean deleteAlerm(String key) {
		SQLiteDatabase db = getWritableDatabase();
		int n = db.delete("alerm", "key=?", new String[] { String.valueOf(key) });
		db.close();
		return n > 0;
	}

	/** The reminders due by that time (yyyy-MM-dd HH:mm) and not yet notified, now marked notified. */
	public List<Alerm> takeDueAlerms(String now) {
		List<Alerm> list = query("notified=0 AND time<=?", new String[] { now });
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("notified", 1);
		for (Alerm alerm : list) {
			db.update("alerm", cv, "key=?", new String[] { alerm.getKey() });
		}
		db.close();
		return list;
	}

	private List<Alerm> query(String where, String[] args) {
		List<Alerm> list = new ArrayList<Alerm>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query("alerm", new String[] { "key", "title", "content", "time" }, where, args, null, null, null);
		while (cur.moveToNext()) {
			Alerm alerm = new Alerm();
			alerm.setKey(cur.getString(0));
			alerm.setTitle(cur.getString(1));
			alerm.setContent(cur.getString(2));
			alerm.setTime(cur.getString(3));
			list.add(alerm);
		}
		cur.close();
		db.close();
		return list;
	}
}
