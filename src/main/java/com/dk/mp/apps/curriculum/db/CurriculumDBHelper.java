/*
 * Caches each week's course-schedule JSON in a local SQLite table keyed by week number and
 * rebuilds CourseSchedule objects from it. The constructor opens the writable database, which
 * creates the table on first use. save replaces or adds a week's row, and getCourseSchedule reads
 * and parses it. Both close the shared database when done, so one helper instance serves one such
 * call and the next call needs a new one.
 */
package com.dk.mp.apps.curriculum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程表缓存
 */
public class CurriculumDBHelper extends SQLiteOpenHelper {

	/**
	 * Opened in the constructor and closed at the end of save and getCourseSchedule.
	 */
	private SQLiteDatabase sqlitedb;
	private static final String T_CURRICULU = "T_Curriculu";
	private static final String WEEKNO = "weekno";
	private static final String JSON = "json";
	public CurriculumDBHelper(Context context) {
		super(context, "com.dk.mp.db.curriculu", null, 1);
		sqlitedb = getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.info("CurriculumDBHelper onCreate");
		String sql =createTable();
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * The column order id, weekno, json matters because getCourseSchedule reads the JSON by column
	 * index 2.
	 */
	private String createTable(){
		StringBuffer sql=new StringBuffer("CREATE TABLE  IF NOT EXISTS ");
		sql.append(T_CURRICULU+"(");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
		sql.append(",weekno INTEGER");
		sql.append(",json text");
		sql.append(" )");
		return sql.toString();
	}
	/**
	 * 更新表的值
	 * @param weekNo
	 * @param json
	 */
	public void save(int weekNo,String json){
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(WEEKNO,weekNo);
			cvD.put(JSON,json);
			// Works as an upsert by week: an existing row for weekNo is updated, otherwise a row
			// is inserted, so through this method each week keeps at most one row.
			if(checkExsit(weekNo)){
				sqlitedb.update(T_CURRICULU, cvD, WEEKNO+"="+weekNo, null);
			}else{
				sqlitedb.insert(T_CURRICULU, null, cvD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("插入线路失败"+weekNo);
		}finally {
			sqlitedb.close();
		}
	}
	/**
	 * 确定是否存在
	 * @param weekNo
	 * @return
	 */
	private boolean checkExsit(int weekNo){
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM "+T_CURRICULU+" WHERE "+WEEKNO+"="+weekNo, null);
		if (cur!= null&& cur.getCount()>0) {
			cur.close();
			return true;
		}
		if (cur!= null) cur.close();
		return false;
	}
	
	
	/**
	 * 获取课程表
	 * @param weekNo
	 * @return
	 */
	public List<CourseSchedule> getCourseSchedule(int weekNo){
		List<CourseSchedule> list = new ArrayList<>();
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " + T_CURRICULU + " where "
					+WEEKNO+"="+weekNo;
			cur = sqlitedb.rawQuery(sql,null);
			if (cur != null) {
				
				while(cur.moveToNext()){
					// Column 2 is the json column from createTable. Every row for the week is
					// parsed, and its data entries are added in order.
					String json = cur.getString(2);
					JSONObject obj = new JSONObject(json);
					JSONArray ja = obj.getJSONArray("data");
					for(int i=0;i<ja.length();i++){
						JSONObject joo = ja.getJSONObject(i);
						CourseSchedule cs = new CourseSchedule();
						cs.setId(joo.getString("id"));
						cs.setDay(joo.getString("day"));
						cs.setIndex(joo.getString("index"));
						cs.setName(joo.getString("name"));
						cs.setPeriod(joo.getString("period"));
						cs.setPlace(joo.getString("place"));
						cs.setRoom(joo.getString("room"));
						cs.setTeacher(joo.getString("teacher"));
						cs.setCodeIndex(joo.getString("codeIndex"));
						cs.setTime(joo.getString("time"));
						list.add(cs);
					}
				}
			}
		} catch (Exception e) {
			// Any parse error, such as a missing key, ends the read and returns the courses parsed
			// so far.
			Logger.info("查询校园风光分类列表失败");
		}finally{
			if (cur != null) cur.close();
			sqlitedb.close();
		}
		return list;
		
	}
	
}
