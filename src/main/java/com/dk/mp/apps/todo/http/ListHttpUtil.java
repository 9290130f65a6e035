package com.dk.mp.apps.todo.http;

import android.content.Context;

import com.dk.mp.apps.todo.entity.Todo;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待办的请求
 */
public class ListHttpUtil {

	/**
	 * The to-dos of page pageNo (from 1), 20 a page; an empty list, never null, on any failure.
	 */
	public static List<Todo> getOaList(Context context, int pageNo) {
		List<Todo> list = new ArrayList<Todo>();
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/todoRest/getList?pageSize=20&currentPage=" + pageNo);
			if (json != null) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					Todo todo = new Todo();
					todo.setId(o.getString("id"));
					todo.setName(o.getString("name"));
					todo.setTime(o.getString("time"));
					todo.setContent(o.getString("content"));
					list.add(todo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The to-do's text, or null on any failure.
	 */
	public static String getDetail(Context context, String id) {
		JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/todoRest/getDetail?id=" + id);
		return json == null ? null : json.optString("data", null);
	}
}
