/*
 * Local SQLite cache for the school card screens with three tables: problems with optional
 * answers, transaction types, and a monthly income and outplay series. The constructor opens one
 * writable connection and each public method closes it when done. A second call on the same
 * instance therefore fails, is logged, and returns the empty result. Problems and types carry an
 * update time whose maximum getLastOfProblem and getLastOfType return. Every failure is logged and
 * turned into an empty or partial result instead of thrown.
 */
package com.dk.mp.apps.schoolcard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.schoolcard.entity.CardCode;
import com.dk.mp.apps.schoolcard.entity.Problem;
import com.dk.mp.apps.schoolcard.entity.Stats;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园卡本地数据库: problems with their answers, transaction types and this year's statistics.
 * Each public method closes the database, so an instance serves one call.
 */
public class CardDBHelper extends SQLiteOpenHelper {
	/**
	 * The only connection every method uses. It is opened once in the constructor and never
	 * reopened.
	 */
	private SQLiteDatabase sqlitedb;

	public CardDBHelper(Context context) {
		super(context, "com.dk.mp.db.schoolcard", null, 1);
		// On a new file, onCreate runs inside this call, so the tables exist before any method
		// uses them.
		sqlitedb = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS PROBLEM(id text PRIMARY KEY, name text, time text, content text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS TYPE(id text PRIMARY KEY, name text, time text)");
		// idx is the position in the saved series, and reading ORDER BY idx returns the months in
		// the order they were saved.
		db.execSQL("CREATE TABLE IF NOT EXISTS STATS(idx integer PRIMARY KEY, month text, income integer, outplay integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The newest update time of the stored problems, "" when none. */
	public String getLastOfProblem() {
		return last("PROBLEM");
	}

	/** The newest update time of the stored types, "" when none. */
	public String getLastOfType() {
		return last("TYPE");
	}

	/**
	 * max compares time values as text, so they order correctly only in one fixed-width format.
	 * For example, "10:05" beats "09:59", but "9:59" would beat "10:05".
	 */
	private String last(String table) {
		Cursor cur = null;
		try {
			// The table name is joined straight into the SQL; the callers pass only PROBLEM or
			// TYPE.
			cur = sqlitedb.rawQuery("SELECT max(time) FROM " + table, null);
			// max over an empty table still returns one row holding null, which falls through to
			// "".
			if (cur.moveToFirst() && cur.getString(0) != null) {
				return cur.getString(0);
			}
		} catch (Exception e) {
			Logger.error("查询更新时间失败");
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		return "";
	}

	/** Stores new or changed problems; a changed problem's answer is dropped, to be fetched again. */
	public void saveProblems(List<Problem> list) {
		try {
			for (Problem p : list) {
				ContentValues cv = new ContentValues();
				cv.put("id", p.getIdProblem());
				cv.put("name", p.getNameProblem());
				cv.put("time", p.getTimeProblem());
				sqlitedb.replace("PROBLEM", null, cv);
			}
		} catch (Exception e) {
			// There is no transaction here, unlike saveStats, so a failure part way keeps the rows
			// already replaced.
			Logger.error("保存常见问题失败");
		} finally {
			sqlitedb.close();
		}
	}

	/** The stored problems, newest first. */
	public List<Problem> getProblemList() {
		List<Problem> list = new ArrayList<Problem>();
		Cursor cur = null;
		try {
			// Newest first by comparing time as text, under the same format rule as max(time).
			cur = sqlitedb.rawQuery("SELECT id, name, time FROM PROBLEM ORDER BY time DESC", null);
			while (cur.moveToNext()) {
				Problem p = new Problem();
				p.setIdProblem(cur.getString(0));
				p.setNameProblem(cur.getString(1));
				p.setTimeProblem(cur.getString(2));
				list.add(p);
			}
		} catch (Exception e) {
			Logger.error("查询常见问题失败");
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		return list;
	}

	/** The stored answer of that problem, "" when not stored. */
	public String getProblem(String id) {
		Cursor cur = null;
		try {
			// ifnull makes a problem with no stored answer return "", just like an unknown id, so
			// callers cannot tell the two apart.
			cur = sqlitedb.rawQuery("SELECT ifnull(content, '') FROM PROBLEM WHERE id=?", new String[] { id });
			if (cur.moveToFirst()) {
				return cur.getString(0);
			}
		} catch (Exception e) {
			Logger.error("查询问题详情失败");
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		return "";
	}

	/** Keeps the answer of a listed problem. */
	public void saveProblem(String id, String content) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("content", content);
			// update changes only an existing id; for an unlisted id nothing is stored and no
			// error is raised.
			sqlitedb.update("PROBLEM", cv, "id=?", new String[] { id });
		} catch (Exception e) {
			Logger.error("保存问题详情失败");
		} finally {
			sqlitedb.close();
		}
	}

	/**
	 * Inserts each type or replaces it by id. A failure part way keeps the rows already written.
	 */
	public void saveTypes(List<CardCode> list) {
		try {
			for (CardCode c : list) {
				ContentValues cv = new ContentValues();
				cv.put("id", c.getId());
				cv.put("name", c.getName());
				cv.put("time", c.getTime());
				sqlitedb.replace("TYPE", null, cv);
			}
		} catch (Exception e) {
			Logger.error("保存交易类型失败");
		} finally {
			sqlitedb.close();
		}
	}

	/** The stored types in the order of their ids. */
	public List<CardCode> getTypeList() {
		List<CardCode> list = new ArrayList<CardCode>();
		Cursor cur = null;
		try {
			// Ordered by id as text, so "10" comes before "9".
			cur = sqlitedb.rawQuery("SELECT id, name, time FROM TYPE ORDER BY id", null);
			while (cur.moveToNext()) {
				CardCode c = new CardCode();
				c.setId(cur.getString(0));
				c.setName(cur.getString(1));
				c.setTime(cur.getString(2));
				list.add(c);
			}
		} catch (Exception e) {
			Logger.error("查询交易类型失败");
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		return list;
	}

	/** Replaces the stored statistics with these. */
	public void saveStats(Stats stats) {
		try {
			// The delete and all inserts form one transaction. If anything throws, endTransaction
			// runs without setTransactionSuccessful, the work is rolled back, and the old
			// statistics stay.
			sqlitedb.beginTransaction();
			sqlitedb.delete("STATS", null, null);
			// Months, income and outplay are parallel lists read at the same index. If income or
			// outplay is shorter than months, get throws and the whole save is rolled back.
			for (int i = 0; i < stats.getMonths().size(); i++) {
				ContentValues cv = new ContentValues();
				// idx records the position in the series, so the third month gets idx 2.
				cv.put("idx", i);
				cv.put("month", stats.getMonths().get(i));
				cv.put("income", stats.getIncome().get(i));
				cv.put("outplay", stats.getOutplay().get(i));
				sqlitedb.insert("STATS", null, cv);
			}
			sqlitedb.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("保存统计失败");
		} finally {
			sqlitedb.endTransaction();
			sqlitedb.close();
		}
	}

	/**
	 * Rebuilds the three parallel lists in saved order. On an empty table or a failure it returns
	 * the Stats with only the rows read before that point.
	 */
	public Stats getStatsList() {
		Stats stats = new Stats();
		Cursor cur = null;
		try {
			cur = sqlitedb.rawQuery("SELECT month, income, outplay FROM STATS ORDER BY idx", null);
			while (cur.moveToNext()) {
				stats.getMonths().add(cur.getString(0));
				stats.getIncome().add(cur.getInt(1));
				stats.getOutplay().add(cur.getInt(2));
			}
		} catch (Exception e) {
			Logger.error("查询统计失败");
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		return stats;
	}
}
