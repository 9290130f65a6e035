/*
 * Holds the server data shared by the contacts tests and a minimal contacts provider for
 * Robolectric. start() registers Phone under the contacts authority and then starts the stub
 * server with DATA; rows() counts the provider's data rows of one mimetype. Phone keeps everything
 * in an in-memory SQLite database: table() maps a URI to a table, insert and query go straight to
 * it, and update and delete change nothing and return 0.
 */
package com.dk.mp.apps.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts tests' data, and a phone's contacts provider for Robolectric, which has none.
 */
class TestContacts {
	/**
	 * Written with single quotes and turned into valid JSON by the replace. d2 and m2 have no
	 * persons, and u1 is the only person with a photo.
	 */
	static final String DATA = ("{'contactsDeparts':["
			+ "{'idDepart':'d1','nameDepart':'教务处','persons':[{'idUser':'u1','name':'王老师','tel':'111','photo':'${root}img/u1.png'},"
			+ "{'idUser':'u2','name':'李老师','tel':'222','photo':''}]},"
			+ "{'idDepart':'d2','nameDepart':'图书馆','persons':[]}],"
			+ "'contactsGroups':[{'idGroup':'g1','nameGroup':'班主任','persons':[{'idUser':'u3','name':'张老师','tel':'333','photo':''}]}],"
			+ "'contactsMyGroups':[{'idMyGroup':'m1','nameMyGroup':'同事','persons':[{'idUser':'m9','name':'刘同事','tel':'444','photo':''}]},"
			+ "{'idMyGroup':'m2','nameMyGroup':'朋友','persons':[]}]}").replace('\'', '"');

	/** Starts the server with DATA and gives the phone an empty contacts provider. */
	static StubServer start() throws Exception {
		// Registering again for each test gives a new provider whose onCreate builds a new empty
		// database.
		Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		return TestServer.start(DATA);
	}

	/** The phone's data rows of that mimetype. */
	static int rows(String mimetype) {
		// Data.CONTENT_URI has the path "/data", so table() sends this query to the data table.
		Cursor cur = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				null, "mimetype=?", new String[] { mimetype }, null);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	/** Raw contacts and their data rows; data/phones joins each number with its contact's name. */
	public static class Phone extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path makes an in-memory database that lives as long as this provider.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data15 BLOB)");
			// The LEFT JOIN keeps phone rows whose raw contact has no name row, with display_name
			// null; contact_id is just the raw contact id since nothing aggregates contacts here.
			db.execSQL("CREATE VIEW phones AS SELECT p._id, p.raw_contact_id, p.raw_contact_id AS contact_id, p.data1, n.data1 AS display_name"
					+ " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = 'vnd.android.cursor.item/name'"
					+ " WHERE p.mimetype = 'vnd.android.cursor.item/phone_v2'");
			return true;
		}

		private String table(Uri uri) {
			// For example "/data/phones" (the Phone content URI) maps to the phones view,
			// "/raw_contacts" to raw_contacts and "/data" to data.
			return "data/phones".equals(uri.getPath().substring(1)) ? "phones" : uri.getPathSegments().get(0);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return db.query(table(uri), projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// SQLiteDatabase.insert returns -1 on failure, which would then be appended as the id.
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
