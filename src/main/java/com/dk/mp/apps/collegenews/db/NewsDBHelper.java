/*
 * Caches news items in a local SQLite table named NEWS, with one text column per News field and id
 * as the primary key. The constructor opens a writable database, and each of the five query and
 * update methods closes it in its finally block. Each helper instance therefore serves a single
 * operation, and the activity creates a fresh one per call. insertTable upserts a batch by
 * checking each id with checkNews. getNewsList(String) pages twenty rows at a time by download
 * time, getNewsList() returns the ten newest, and getNewsById and updateNews work on a single row.
 */
package com.dk.mp.apps.collegenews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.collegenews.entity.News;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻本地数据库
 */
public class NewsDBHelper extends SQLiteOpenHelper {
    /**
     * Opened in the constructor and closed after one operation; checkNews leaves it open because
     * insertTable keeps using it inside its loop.
     */
    private SQLiteDatabase sqlitedb;
    private SQLiteDatabase myOpenHelper;
    private static final String TABLE_NEWS = "NEWS";
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String INTRO = "intro";
    private static final String CONTENT = "content";
    private static final String DOWNLOADTIME = "download_time";
    private static final String AUTHOR = "author";
    private static final String PUBLISHTIME = "publishtime";

    public NewsDBHelper(Context context) {
        // Database file name and schema version 1; onCreate builds the table only when the file is
        // first created.
        super(context, "com.dk.mp.db.collegenews",null,1);
        sqlitedb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("BusDBHelper onCreate");
        db.execSQL(createNewsTable());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public String createNewsTable() {
        // Every column has text affinity, so download_time sorts and compares as text, not as a
        // number or date.
        StringBuffer sql = new StringBuffer("CREATE TABLE "+" IF NOT EXISTS "+TABLE_NEWS+"("+ID+" text PRIMARY KEY  ");
        sql.append(","+TITLE+" text");
        sql.append(","+INTRO+" text");
        sql.append(","+CONTENT+" text");
        sql.append(","+DOWNLOADTIME+" text");
        sql.append(","+AUTHOR+" text");
        sql.append(","+PUBLISHTIME+" text");
        sql.append(" )");
        return sql.toString();
    }
    public List<News> getNewsList(String time){
        List<News> list = new ArrayList<News>();
        Cursor cur = null;
        try {
            // Without a time, the 20 rows with the greatest download_time come first.
            String sql = "SELECT * FROM "+TABLE_NEWS+"  ORDER BY "+DOWNLOADTIME+" DESC limit 0,20";
            String[] args = null;
            if(StringUtils.isNotEmpty(time)){
                // With a time, only rows strictly below it are read, so a page never repeats the
                // row whose time was passed. Because the comparison is textual, "10" sorts below
                // "9". Load times must therefore sort as text in their intended order for paging
                // to hold.
                sql = "SELECT * FROM "+TABLE_NEWS+" WHERE "+DOWNLOADTIME+"<? ORDER BY "+DOWNLOADTIME+" DESC limit 0,20";
                args = new String[]{time};
            }
            cur = sqlitedb.rawQuery(sql, args);
            if (cur != null) {
                while (cur.moveToNext()) {
                    News news = new News();
                    news.setId(cur.getString(cur.getColumnIndex(ID)));
                    news.setName(cur.getString(cur.getColumnIndex(TITLE)));
                    news.setDesc(cur.getString(cur.getColumnIndex(INTRO)));
                    news.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
                    news.setLoadTime(cur.getString(cur.getColumnIndex(DOWNLOADTIME)));
                    news.setAuthor(cur.getString(cur.getColumnIndex(AUTHOR)));
                    news.setPublishTime(cur.getString(cur.getColumnIndex(PUBLISHTIME)));
                    list.add(news);
                }
            }
        } catch (Exception e) {
            // A failure part way through returns the rows read so far rather than throwing.
            Logger.info("查询新闻列表失败");
        }finally{
            if(cur != null){
                cur.close();
            }
            sqlitedb.close();
        }
        return list;
    }


    /**
     * 插入表
     */
    public void insertTable(List<News> list) {
        try {
            // A null list throws inside the try, so it is only logged.
            for (int i = 0; i < list.size(); i++) {
                News news = list.get(i);
                ContentValues cv = new ContentValues();
                cv.put(ID, news.getId());
                cv.put(TITLE, news.getName());
                cv.put(INTRO, news.getDesc());
                cv.put(CONTENT, news.getContent());
                cv.put(DOWNLOADTIME, news.getLoadTime());
                cv.put(AUTHOR, news.getAuthor());
                cv.put(PUBLISHTIME, news.getPublishTime());

                // 检查重复
                if (checkNews(news.getId())) {
                    sqlitedb.update(TABLE_NEWS, cv, ID + "=?", new String[]{String.valueOf(news.getId())});
                    Logger.info("更新数据ok:" + news.getName());
                } else {
                    sqlitedb.insert(TABLE_NEWS, null, cv);
                    Logger.info("插入数据ok:" + news.getName());
                }
            }
        } catch (Exception e) {
            Logger.info("插入数据失败");
            e.printStackTrace();
        }finally{
            sqlitedb.close();
        }
    }

    /**
     * 检查新闻是否已存在
     */
    private boolean checkNews(String id) {
        // id is the primary key, so the count is 0 or 1.
        Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + TABLE_NEWS + " WHERE id=?", new String[]{String.valueOf(id)});
        int num = 0;
        if (cur != null) {
            num = cur.getCount();
        }
        if (cur != null) {
            cur.close();
        }
        return num > 0;
    }

    /**
     * Only the content column changes; an id with no row updates nothing.
     */
    public void updateNews(News news) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(CONTENT, news.getContent());
            sqlitedb.update(TABLE_NEWS, cv, ID+"=?", new String[]{String.valueOf(news.getId())});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("update 数据失败");
        }finally{
            sqlitedb.close();
        }
    }
    /**
     * Returns an empty News rather than null when no row has this id, so callers must check its
     * fields.
     */
    public News getNewsById(String id){
        Cursor cur = null;
        News news = new News();
        try {
            cur = sqlitedb.rawQuery("SELECT * FROM " + TABLE_NEWS + " WHERE id=?", new String[]{String.valueOf(id)});
            if(cur.getCount()>0){
                // The loop keeps the last row read, which is the only one since id is unique.
                while (cur.moveToNext()) {
                    news.setId(cur.getString(cur.getColumnIndex(ID)));
                    news.setName(cur.getString(cur.getColumnIndex(TITLE)));
                    news.setDesc(cur.getString(cur.getColumnIndex(INTRO)));
                    news.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
                    news.setLoadTime(cur.getString(cur.getColumnIndex(DOWNLOADTIME)));
                    news.setAuthor(cur.getString(cur.getColumnIndex(AUTHOR)));
                    news.setPublishTime(cur.getString(cur.getColumnIndex(PUBLISHTIME)));
                }
            }
        }catch (Exception e){
            Logger.info("获取新闻详情失败");
        }finally{
            if(cur != null){
                cur.close();
            }
            sqlitedb.close();
        }
        return news;
    }
    public List<News> getNewsList(){
        Cursor cur = null;
        List<News> list = new ArrayList<News>();
        try {
            // Unlike the paged query, takes the ten newest rows with no time filter.
            String sql = "SELECT * FROM "+TABLE_NEWS+" ORDER BY "+DOWNLOADTIME+" DESC limit 0,10";
            cur = sqlitedb.rawQuery(sql, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    News news = new News();
                    news.setId(cur.getString(cur.getColumnIndex(ID)));
                    news.setName(cur.getString(cur.getColumnIndex(TITLE)));
                    news.setDesc(cur.getString(cur.getColumnIndex(INTRO)));
                    news.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
                    news.setLoadTime(cur.getString(cur.getColumnIndex(DOWNLOADTIME)));
                    news.setAuthor(cur.getString(cur.getColumnIndex(AUTHOR)));
                    news.setPublishTime(cur.getString(cur.getColumnIndex(PUBLISHTIME)));
                    list.add(news);
                }
            }
        } catch (Exception e) {
            Logger.info("查询新闻列表失败");
        }finally{
            if(cur != null){
                cur.close();
            }
            sqlitedb.close();
        }
        Logger.info("list:"+list.size());
        return list;
    }
}
