// Part of the stand-in for the school's server: the home service and college news.
package com.dk.mp.stub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRoutes {

	static void install(final StubServer s) {
		s.route("home/homeService/listMyApp", r -> StubServer.jsonp(s.array("apps")));
		s.route("home/homeService/getDoubleCode", r -> {
			JSONObject codes = s.data().optJSONObject("codes");
			return StubServer.jsonp(codes == null ? JSONObject.NULL : codes.opt(r.param("key")));
		});
		// The 20 newest news, or the 20 next older than lastTime ("null" for the first page).
		s.route("apps/collegenewsRest/getList", r -> {
			List<JSONObject> news = new ArrayList<JSONObject>();
			JSONArray all = s.array("news");
			String last = r.param("lastTime");
			boolean first = last.isEmpty() || "null".equals(last);
			for (int i = 0; i < all.length(); i++) {
				JSONObject n = all.getJSONObject(i);
				if (first || n.getString("loadTime").compareTo(last) < 0) {
					news.add(n);
				}
			}
			news.sort((a, b) -> b.optString("loadTime").compareTo(a.optString("loadTime")));
			return StubServer.ok(new JSONArray(news.subList(0, Math.min(20, news.size()))));
		});
		s.route("apps/collegenewsRest/newsDetail", r -> {
			JSONArray all = s.array("news");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("id").equals(r.param("idNews"))) {
					return StubServer.ok(all.getJSONObject(i));
				}
			}
			return StubServer.ok(JSONObject.NULL);
		});
	}
}
