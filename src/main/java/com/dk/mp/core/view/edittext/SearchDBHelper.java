/*
 * Stores search keywords per app in the search table of core_search.db and lists them newest
 * first. save deletes any earlier row with the same app and keyword before inserting, so each
 * keyword appears once per app and its new rowid puts it at the front of getList, which orders by
 * rowid descending.
 */
package com.dk.mp.core.view.edittext;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched, by the app (package name) that searched them; a keyword searched again
 * moves to the front.
 */
public class SearchDBHelper extends SQLiteOpenHelper {

	public SearchDBHelper(Context context) {
		super(context, "core_search.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS search (app TEXT, keyword TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(String app, String keyword) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("search", "app=? AND keyword=?", new String[] { app, keyword });
		ContentValues cv = new ContentValues();
		cv.put("app", app);
		cv.put("keyword", keyword);
		db.insert("search", null, cv);
		// Each call opens and closes the database itself, so no connection is held between calls.
		db.close();
	}

	/** The app's keywords, newest first. */
	public List<String> getList(String app) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// The implicit rowid gives insertion order, as the table has no time column.
		Cursor cur = db.query("search", new String[] { "keyword" }, "app=?", new String[] { app }, null, null, "rowid DESC");
		while (cur.moveToNext()) {
			list.add(cur.getString(0));
		}
		cur.close();
		db.close();
		return list;
	}
}
