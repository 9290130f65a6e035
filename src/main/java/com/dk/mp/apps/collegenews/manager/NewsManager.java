/*
 * Returns a news detail from the local database first, going to the server only when the stored
 * content is empty and a network is available. A server result is written back to the database,
 * and callers get null when no content can be obtained.
 */
package com.dk.mp.apps.collegenews.manager;

import android.content.Context;

import com.dk.mp.apps.collegenews.db.NewsDBHelper;
import com.dk.mp.apps.collegenews.entity.News;
import com.dk.mp.apps.collegenews.http.NewsHttpUtil;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.Manager;
import com.dk.mp.core.util.StringUtils;

/**
 * 处理新闻模块业务
 * 
 */
public class NewsManager extends Manager{
	/**
	 * 获取新闻详情
	 */
	public static News getNewsDetail(Context context, String id){
		NewsDBHelper dbHelper = new NewsDBHelper(context);
		News news = dbHelper.getNewsById(id);
		// getNewsById must return a non-null News here, since its content is read without a check.
		if(!StringUtils.isNotEmpty(news.getContent())){
			//判断网络
			if(DeviceUtil.checkNet(context)){
				Logger.info("NewsDetail from server");
				news = NewsHttpUtil.getNewsDetail(context, id);
				if(news!=null){
					dbHelper = new NewsDBHelper(context);
					dbHelper.updateNews(news);
				}
			}
		}
		// Author and publish time fall back to "" for display, and a record still lacking content,
		// for example when offline, becomes null.
		if(news!=null){
			news.setAuthor(StringUtils.isNotEmpty(news.getAuthor())?news.getAuthor():"");
			news.setPublishTime(StringUtils.isNotEmpty(news.getPublishTime())?news.getPublishTime():"");
			if(!StringUtils.isNotEmpty(news.getContent())){
				news = null;
			}
		}
		
		return news;
	}

}
