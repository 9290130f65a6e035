// Part of the stand-in for the school's server: campus scenery, its types and their images.
package com.dk.mp.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SchoolsceneryRoutes {

	static void install(final StubServer s) {
		s.route("apps/schoolScenery/getTypeList", r -> StubServer.ok(s.array("schoolsceneryTypes")));
		// The type's images newer than firstTime, newest first, paged by pageSize/currentPage.
		s.route("apps/schoolScenery/updateList", r -> {
			List<JSONObject> images = images(s, r.param("type"), r.param("firstTime"), 1);
			int size = Math.max(1, r.intParam("pageSize", 10));
			int from = Math.min(images.size(), (Math.max(1, r.intParam("currentPage", 1)) - 1) * size);
			return StubServer.ok(new JSONObject().put("totalPages", (images.size() + size - 1) / size)
					.put("list", new JSONArray(images.subList(from, Math.min(images.size(), from + size)))));
		});
		// The next size images of the type older than lastTime, newest first.
		s.route("apps/schoolScenery/getList", r -> {
			List<JSONObject> images = images(s, r.param("type"), r.param("lastTime"), -1);
			return StubServer.ok(new JSONArray(images.subList(0, Math.min(images.size(), r.intParam("size", 10)))));
		});
		// Stores the details of an uploaded image file of a known type, timed now.
		s.route("apps/schoolScenery/uploadImage", r -> {
			String file = r.param("id_file"), type = r.param("id_type");
			if (file.isEmpty() || !hasType(s, type)) {
				return StubServer.ok(false);
			}
			s.array("schoolsceneryImages").put(new JSONObject().put("id", file)
					.put("image", StubServer.ROOT + "img/scenery/" + file).put("name", r.param("name"))
					.put("latitude", r.param("latitude")).put("longitude", r.param("longitude"))
					.put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
					.put("type", type).put("user", ""));
			return StubServer.ok(true);
		});
	}

	/**
	 * The type's images whose time is after (order 1) or before (order -1) time, all of them when
	 * time is "" or "null"; newest first.
	 */
	private static List<JSONObject> images(StubServer s, String type, String time, int order) throws Exception {
		boolean all = time.isEmpty() || "null".equals(time);
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray images = s.array("schoolsceneryImages");
		for (int i = 0; i < images.length(); i++) {
			JSONObject image = images.getJSONObject(i);
			if (type.equals(image.optString("type"))
					&& (all || Integer.signum(image.optString("time").compareTo(time)) == order)) {
				list.add(image);
			}
		}
		list.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		return list;
	}

	private static boolean hasType(StubServer s, String type) throws Exception {
		JSONArray types = s.array("schoolsceneryTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).optString("id").equals(type)) {
				return true;
			}
		}
		return false;
	}
}
