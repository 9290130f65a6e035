/*
 * Fetches college news from REST endpoints and turns each JSON object under "data" into a News
 * through one shared parser. getNewsDetail asks for a single item by id, and getNewsList asks for
 * the items after a given time. Errors are printed and swallowed, so callers get null, or an empty
 * or shorter list, rather than an exception.
 */
package com.dk.mp.apps.collegenews.http;

import android.content.Context;

import com.dk.mp.apps.collegenews.entity.News;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻http请求工具类
 * 
 */
public class NewsHttpUtil {

	/**
	 * 根据新闻id获取新闻详情
	 * @param id
	 * @return News 新闻对象
	 */
	public static News getNewsDetail(Context app,String id) {
		JSONObject response;
		News news=null;
		try {
			// The id is appended to the query string as given, and a null response leaves news
			// null.
			response = HttpClientUtil.getJsonByGet(app, "apps/collegenewsRest/newsDetail?idNews="+id);
			if(response != null){
				Logger.info(response.toString());
				JSONObject job = response.getJSONObject("data");
				news=getNewsByJSONObject(job);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return news;
	}

	/**
	 * Every field is read with getString, which throws on a missing key, so one absent field makes
	 * the whole result null instead of a partly filled News.
	 */
	private static News getNewsByJSONObject(JSONObject job){
		News news=new News();
		try {
			news.setId(job.getString("id"));
			news.setName(job.getString("name"));
			news.setAuthor(job.getString("author"));
			news.setPublishTime(job.getString("publishTime"));
			news.setContent(job.getString("content"));
			news.setDesc(job.getString("desc"));
			news.setLoadTime(job.getString("loadTime"));
		} catch (Exception e) {
			news=null;
			e.printStackTrace();
		}
		return news;
	}
	
	/**
	 * 获取指定时间之后的新闻列表
	 * @param time
	 * @return List<News>新闻对象列表
	 */
	public static List<News> getNewsList(Context context, String time) {
		JSONObject job;
		JSONArray array;
		News n;
		// The list is created before the request, so any failure still returns an empty list and
		// never null.
		List<News> list = new ArrayList<News>();
		try {
			job = HttpClientUtil.getJsonByGet(context, "apps/collegenewsRest/getList?lastTime="+time);
			if(job != null){
				array = job.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					n = getNewsByJSONObject(array.getJSONObject(i));
					// Entries that fail to parse are dropped, so the result can be shorter than
					// the JSON array.
					if(n!=null){
						list.add(n);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
