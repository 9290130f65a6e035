/*
 * Keeps the school directory in the SQLite file contacts.db. Table unit holds departments and
 * public groups, told apart by type; table person holds members, which point at their unit through
 * type and idType. save replaces both tables from one server JSON object in a single transaction,
 * and the readers return rows in insertion order. Each method that opens the database closes it
 * before returning, so no connection is kept between calls.
 */
package com.dk.mp.apps.contacts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.contacts.entity.DepartMent;
import com.dk.mp.apps.contacts.entity.Group;
import com.dk.mp.apps.contacts.entity.Person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local copy of the school's directory: departments and public groups (table unit, type
 * "depart" or "group"), each with its people (table person).
 */
public class ConstactsDBHelper extends SQLiteOpenHelper {

	public ConstactsDBHelper(Context context) {
		// onCreate runs only when contacts.db does not exist yet; on an existing file, table
		// changes take effect only through onUpgrade and a higher version here.
		super(context, "contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS unit (type TEXT, id TEXT, name TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS person (type TEXT, idType TEXT, idUser TEXT, name TEXT, tel TEXT, photo TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** True when a copy is held. */
	public boolean checkEmpty() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM unit", null);
		// COUNT(*) yields one row even for an empty table, so moveToFirst only guards against no
		// row at all; 0 units gives false, and 1 or more gives true.
		boolean held = cur.moveToFirst() && cur.getInt(0) > 0;
		cur.close();
		db.close();
		return held;
	}

	/**
	 * Replaces the copy with the server's directory: "departs" (idDepart, nameDepart, persons) and
	 * "groups" (idGroup, nameGroup, persons).
	 */
	public void save(JSONObject directory) throws JSONException {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes and inserts share one transaction. If either array is missing, or a unit lacks
		// its id or name, getJSONArray or getString throws and setTransactionSuccessful is
		// skipped. endTransaction then rolls back and the previous copy stays whole.
		db.beginTransaction();
		try {
			db.delete("unit", null, null);
			db.delete("person", null, null);
			saveUnits(db, "depart", directory.getJSONArray("departs"), "idDepart", "nameDepart");
			saveUnits(db, "group", directory.getJSONArray("groups"), "idGroup", "nameGroup");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private void saveUnits(SQLiteDatabase db, String type, JSONArray units, String idKey, String nameKey) throws JSONException {
		for (int i = 0; i < units.length(); i++) {
			JSONObject unit = units.getJSONObject(i);
			ContentValues cv = new ContentValues();
			cv.put("type", type);
			cv.put("id", unit.getString(idKey));
			cv.put("name", unit.getString(nameKey));
			db.insert("unit", null, cv);
			// persons is optional, and a unit without it is stored with no people. Within a person
			// only idUser is required; a missing name, tel or photo is stored as the empty string
			// by optString.
			JSONArray persons = unit.optJSONArray("persons");
			for (int j = 0; persons != null && j < persons.length(); j++) {
				JSONObject p = persons.getJSONObject(j);
				ContentValues pv = new ContentValues();
				pv.put("type", type);
				// Ties the person to its unit by the same type and the unit's id, which getPersons
				// filters on: a member listed under department "12" is stored with type depart and
				// idType 12.
				pv.put("idType", unit.getString(idKey));
				pv.put("idUser", p.getString("idUser"));
				pv.put("name", p.optString("name"));
				pv.put("tel", p.optString("tel"));
				pv.put("photo", p.optString("photo"));
				db.insert("person", null, pv);
			}
		}
	}

	public List<DepartMent> getDeparts() {
		List<DepartMent> list = new ArrayList<DepartMent>();
		for (String[] unit : units("depart")) {
			DepartMent d = new DepartMent();
			d.setIdDepart(unit[0]);
			d.setNameDepart(unit[1]);
			list.add(d);
		}
		return list;
	}

	public List<Group> getGroups() {
		List<Group> list = new ArrayList<Group>();
		for (String[] unit : units("group")) {
			Group g = new Group();
			g.setIdGroup(unit[0]);
			g.setNameGroup(unit[1]);
			list.add(g);
		}
		return list;
	}

	private List<String[]> units(String type) {
		List<String[]> list = new ArrayList<String[]>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query("unit", new String[] { "id", "name" }, "type=?", new String[] { type }, null, null, "rowid");
		while (cur.moveToNext()) {
			list.add(new String[] { cur.getString(0), cur.getString(1) });
		}
		cur.close();
		db.close();
		return list;
	}

	/** The people of that department or group (type "depart" or "group"). */
	public List<Person> getPersons(String type, String idType) {
		// A null id becomes the text "null", since Android rejects null bind arguments; such a
		// lookup finds no row unless one was stored under that text.
		return persons("type=? AND idType=?", new String[] { type, String.valueOf(idType) });
	}

	/** That person of that department or group, or null. */
	public Person getPerson(String type, String idType, String idUser) {
		List<Person> list = persons("type=? AND idType=? AND idUser=?", new String[] { String.valueOf(type), String.valueOf(idType), String.valueOf(idUser) });
		// If duplicate rows exist for one person, the first inserted one wins.
		return list.isEmpty() ? null : list.get(0);
	}

	private List<Person> persons(String where, String[] args) {
		List<Person> list = new ArrayList<Person>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query("person", new String[] { "idUser", "name", "tel", "photo" }, where, args, null, null, "rowid");
		while (cur.moveToNext()) {
			Person p = new Person();
			p.setIdUser(cur.getString(0));
			p.setName(cur.getString(1));
			p.setTel(cur.getString(2));
			p.setPhoto(cur.getString(3));
			list.add(p);
		}
		cur.close();
		db.close();
		return list;
	}
}
