/*
 * Caches one current semester, as a year string and a semester string, in a local SQLite table so
 * that a freshly fetched semester can be compared with the stored one. The constructor opens a
 * writable connection that every method shares, and onCreate builds the table on first open.
 * updateSemester uses checkIsnull and checkSemester to insert row 1, overwrite it, or report that
 * nothing changed.
 */
package com.dk.mp.apps.coursestats.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.coursestats.entity.Semester;
import com.dk.mp.core.util.Logger;

public class ScoreanalyseDBHelper extends SQLiteOpenHelper{

	private SQLiteDatabase sqlitedb;
	private static final int DB_VERSION = 1;
	private static final String ID = "id";
	private static final String TABLE_SEMESTER = "SEMESTER_LIST";
	private static final String YEAR = "year";
	private static final String SEMESTER = "semester";
	
	public ScoreanalyseDBHelper(Context context) {
		super(context, "com.dk.mp.db.scoreanalyse", null,DB_VERSION);
		
		// Opening here triggers onCreate on first use, so the table exists before any query runs.
		sqlitedb = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = createSemesterTable();
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	private String createSemesterTable(){
		StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_SEMESTER);
		sql.append("(");
		sql.append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
		sql.append("," + YEAR + " text");
		sql.append("," + SEMESTER + " text");
		sql.append(" )");
		return sql.toString();
	}
	
	/**
	 * Returns true only when the stored row already matches s; an insert, an update or any failure
	 * returns false. For example, with stored ("x","1") and s ("x","2"), the table is not empty
	 * and no row matches, so row 1 is updated and false is returned.
	 */
	public boolean updateSemester(Semester s){
		try {
			ContentValues cv = new ContentValues();
			
			String year = s.getYear();
			cv.put(YEAR, year);
			String semester = s.getSemester();
			cv.put(SEMESTER, semester);
			
			boolean flag = checkIsnull();
			if (!flag) {
				// The id is fixed at 1 so that the update branch's id=1 filter later hits this
				// same row.
				cv.put(ID, "1");
				sqlitedb.insert(TABLE_SEMESTER, null, cv);
			} else {
				boolean flag2 = checkSemester(s);
				if (!flag2) {
					String where = ID + "=1";
					sqlitedb.update(TABLE_SEMESTER, cv, where, null);
				}else {
					return true;//新缓存数据与数据库保持一致
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("update 数据失败");
		}finally{
			// Closes the shared connection on every path, including the early return, so this
			// helper serves no further queries after one call.
			sqlitedb.close();
		}
		return false;
	}
	
	// 查询
	public boolean checkIsnull(){
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + TABLE_SEMESTER, null);

		try {
			if (cur != null && cur.getCount() > 0)
				return true;
			else
				return false;
		} finally {
			if (cur != null) cur.close();
		}
	}
	
	// 查询
	public boolean checkSemester(Semester s){
		
		String year = s.getYear();
		String semester = s.getSemester();
		
		String sql = "SELECT * FROM " + TABLE_SEMESTER + " WHERE " + YEAR
				+ "=? AND " + SEMESTER + "=?";
		Cursor cur = sqlitedb.rawQuery(sql, new String[] { year, semester });
		
		try {
			if(cur!=null&&cur.getCount()>0){
				return true;
			}else{
				return false;
			}
		} finally {
			if (cur != null) cur.close();
		}
	}
}
