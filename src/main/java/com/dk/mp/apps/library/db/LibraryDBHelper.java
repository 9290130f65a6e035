package com.dk.mp.apps.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.entity.Plan;
import com.dk.mp.apps.library.http.LibraryHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图书馆本地库: the server's JSON cached by key, the saved books, the reading plan and the books
 * recommended from this device.
 */
public class LibraryDBHelper extends SQLiteOpenHelper {

	public LibraryDBHelper(Context context) {
		super(context, "library.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS cache (key TEXT PRIMARY KEY, json TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS store (id TEXT PRIMARY KEY, tsm TEXT, zz TEXT, tp TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS plan (idBook TEXT PRIMARY KEY, name TEXT, state TEXT, time TEXT, num TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS recommend (id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Keeps the JSON under that key, replacing the earlier one. */
	public void insertBook(String key, String json) {
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("json", json);
		replace("cache", cv);
	}

	/** The JSON kept under that key, or null. */
	public String getJson(String key) {
		List<String[]> rows = query("cache", new String[] { "json" }, "key=?", key);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	/** The book from its cached detail, or null when there is none. */
	public Book getBook(String id) {
		String json = getJson(id);
		try {
			return json == null ? null : LibraryHttpUtil.getBook(new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	public boolean checkStore(String id) {
		return !query("store", new String[] { "id" }, "id=?", id).isEmpty();
	}

	/** Saves the book, or removes it when it is saved already; the message says which. */
	public String insertBookStore(Book book) {
		if (checkStore(book.getId())) {
			delete("store", "id=?", book.getId());
			return "已取消收藏";
		}
		ContentValues cv = new ContentValues();
		cv.put("id", book.getId());
		cv.put("tsm", book.getTsm());
		cv.put("zz", book.getZz());
		cv.put("tp", book.getTp());
		replace("store", cv);
		return "收藏成功";
	}

	/** The saved books, in the order they were saved. */
	public List<Book> storeList() {
		List<Book> list = new ArrayList<Book>();
		for (String[] row : query("store", new String[] { "id", "tsm", "zz", "tp" }, null)) {
			Book book = new Book();
			book.setId(row[0]);
			book.setTsm(row[1]);
			book.setZz(row[2]);
			book.setTp(row[3]);
			list.add(book);
		}
		return list;
	}

	public boolean checkPlan(String idBook) {
		return !query("plan", new String[] { "idBook" }, "idBook=?", idBook).isEmpty();
	}

	/** Adds the book to the reading plan with no copies known free yet. */
	public String insertPlan(Book book, String state, String time) {
		ContentValues cv = new ContentValues();
		cv.put("idBook", book.getId());
		cv.put("name", book.getTsm());
		cv.put("state", state);
		cv.put("time", time);
		cv.put("num", "0");
		replace("plan", cv);
		return "已加入阅读计划";
	}

	/** The reading plan, in the order it was made. */
	public List<Plan> planList() {
		List<Plan> list = new ArrayList<Plan>();
		for (String[] row : query("plan", new String[] { "idBook", "name", "state", "time", "num" }, null)) {
			Plan plan = new Plan();
			plan.setIdBook(row[0]);
			plan.setName(row[1]);
			plan.setState(row[2]);
			plan.setTime(row[3]);
			plan.setNum(row[4]);
			list.add(plan);
		}
		return list;
	}

	public void deletePlan(String idBook) {
		delete("plan", "idBook=?", idBook);
	}

	/** Sets the plan's count of free copies, and its state and time when given (not empty). */
	public void updatePlan(String idBook, String state, String time, String num) {
		ContentValues cv = new ContentValues();
		cv.put("num", num);
		if (state.length() > 0) {
			cv.put("state", state);
		}
		if (time.length() > 0) {
			cv.put("time", time);
		}
		SQLiteDatabase db = getWritableDatabase();
		db.update("plan", cv, "idBook=?", new String[] { idBook });
		db.close();
	}

	public boolean checkRecommend(String id) {
		return !query("recommend", new String[] { "id" }, "id=?", id).isEmpty();
	}

	public void insertRecommend(String id) {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		replace("recommend", cv);
	}

	private void replace(String table, ContentValues cv) {
		SQLiteDatabase db = getWritableDatabase();
		db.replace(table, null, cv);
		db.close();
	}

	private void delete(String table, String where, String arg) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(table, where, new String[] { arg });
		db.close();
	}

	private List<String[]> query(String table, String[] columns, String where, String... args) {
		List<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(table, columns, where, where == null ? null : args, null, null, "rowid");
		while (cur.moveToNext()) {
			String[] row = new String[columns.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = cur.getString(i);
			}
			rows.add(row);
		}
		cur.close();
		db.close();
		return rows;
	}
}
