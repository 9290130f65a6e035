// Part of the stand-in for the school's server: the campus card (apps/schoolCardRest/*).
package com.dk.mp.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data: "schoolcard" (the user's card), "schoolcardTrans" (amount, time, type id; "${month}" in a
 * time stands for this month), "schoolcardTypes" (id, name, time), "schoolcardProblems" (idProblem,
 * nameProblem, timeProblem, content) and "schoolcardLoses" (the notices; type "get" or "lose").
 */
class SchoolcardRoutes {

	static void install(final StubServer s) {
		s.route("apps/schoolCardRest/welcome", r -> StubServer.ok(card(s)));
		s.route("apps/schoolCardRest/queryByMonth", r -> StubServer.ok(new JSONArray(trans(s, r.param("month"), "", "", ""))));
		// Dates are yyyy-MM-dd, both days included; no type ("" or "null") takes every type.
		s.route("apps/schoolCardRest/queryTrans",
				r -> StubServer.ok(new JSONArray(trans(s, "", r.param("sTime"), r.param("eTime"), r.param("type")))));
		s.route("apps/schoolCardRest/getType", r -> StubServer.ok(new JSONArray(newer(s.array("schoolcardTypes"), "time", r.param("time")))));
		// Income and spending of each month of this year up to this one, in whole yuan.
		s.route("apps/schoolCardRest/getstats", r -> {
			String year = new SimpleDateFormat("yyyy").format(new Date());
			int months = Integer.parseInt(new SimpleDateFormat("M").format(new Date()));
			JSONArray labels = new JSONArray(), income = new JSONArray(), outplay = new JSONArray();
			for (int m = 1; m <= months; m++) {
				String month = year + (m < 10 ? "-0" : "-") + m;
				double in = 0, out = 0;
				for (JSONObject t : trans(s, month, "", "", "")) {
					double amount = Double.parseDouble(t.getString("amount"));
					in += Math.max(amount, 0);
					out += Math.max(-amount, 0);
				}
				labels.put(m + "月");
				income.put(Math.round(in));
				outplay.put(Math.round(out));
			}
			return StubServer.ok(new JSONObject().put("months", labels).put("income", income).put("outplay", outplay));
		});
		s.route("apps/schoolCardRest/getProblemList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : newer(s.array("schoolcardProblems"), "timeProblem", r.param("time"))) {
				list.put(new JSONObject().put("idProblem", p.get("idProblem")).put("nameProblem", p.get("nameProblem"))
						.put("timeProblem", p.get("timeProblem")));
			}
			return StubServer.ok(list);
		});
		s.route("apps/schoolCardRest/getProblemContent", r -> {
			for (JSONObject p : newer(s.array("schoolcardProblems"), "timeProblem", "")) {
				if (p.getString("idProblem").equals(r.param("id"))) {
					return StubServer.ok(p.getString("content"));
				}
			}
			return StubServer.ok("");
		});
		// Every problem with its answer on one page, newest first.
		s.route("apps/schoolCardRest/getProblem", r -> {
			StringBuilder html = new StringBuilder();
			for (JSONObject p : newer(s.array("schoolcardProblems"), "timeProblem", "")) {
				html.append("<h3>").append(p.getString("nameProblem")).append("</h3>").append(p.getString("content"));
			}
			return StubServer.ok(new JSONObject().put("problem", html.toString()));
		});
		// A notice of a found ("get") or lost ("lose") card by the card's holder; code 400 when incomplete.
		s.route("apps/schoolCardRest/send", r -> {
			String type = r.param("type");
			if (!type.matches("get|lose") || r.param("cardNo").trim().isEmpty() || r.param("num").trim().isEmpty()) {
				return new JSONObject().put("code", 400).put("data", "type, cardNo and num are needed");
			}
			String user = card(s).optString("cardName");
			JSONObject lose = new JSONObject().put("type", type).put("loseNo", r.param("cardNo")).put("loseNum", r.param("num"))
					.put("loseUser", "lose".equals(type) ? user : "").put("getUser", "get".equals(type) ? user : "")
					.put("getNum", "get".equals(type) ? card(s).optString("cardNo") : "")
					.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.array("schoolcardLoses").put(lose);
			return StubServer.ok(lose);
		});
		// The notices of that tag, newest first, pageSize (20) a page from currentPage 1.
		s.route("apps/schoolCardRest/listLoses", r -> {
			List<JSONObject> loses = new ArrayList<JSONObject>();
			for (JSONObject l : newer(s.array("schoolcardLoses"), "createTime", "")) {
				if (l.getString("type").equals(r.param("tag"))) {
					loses.add(l);
				}
			}
			int size = Math.max(1, r.intParam("pageSize", 20)), from = (Math.max(1, r.intParam("currentPage", 1)) - 1) * size;
			return StubServer.ok(new JSONArray(loses.subList(Math.min(from, loses.size()), Math.min(from + size, loses.size()))));
		});
	}

	private static JSONObject card(StubServer s) {
		JSONObject card = s.data().optJSONObject("schoolcard");
		return card == null ? new JSONObject() : card;
	}

	/** The items whose key is after time ("" or "null": all), newest first. */
	private static List<JSONObject> newer(JSONArray all, String key, String time) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (time.isEmpty() || "null".equals(time) || o.getString(key).compareTo(time) > 0) {
				list.add(o);
			}
		}
		list.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
		return list;
	}

	/** The transactions of that month, or of those days and type, newest first, each with its type's name. */
	private static List<JSONObject> trans(StubServer s, String month, String start, String end, String type) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM").format(new Date());
		JSONArray types = s.array("schoolcardTypes");
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = s.array("schoolcardTrans");
		for (int k = 0; k < all.length(); k++) {
			JSONObject t = all.getJSONObject(k);
			String time = t.getString("time").replace("${month}", now), day = time.substring(0, 10);
			boolean any = type.isEmpty() || "null".equals(type);
			if (month.isEmpty() ? day.compareTo(start) >= 0 && day.compareTo(end) <= 0 && (any || type.equals(t.getString("type")))
					: time.startsWith(month)) {
				String name = t.getString("type");
				for (int i = 0; i < types.length(); i++) {
					if (types.getJSONObject(i).getString("id").equals(name)) {
						name = types.getJSONObject(i).getString("name");
					}
				}
				list.add(new JSONObject().put("amount", t.getString("amount")).put("time", time).put("type", name));
			}
		}
		list.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		return list;
	}
}
