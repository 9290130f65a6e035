// Part of the stand-in for the school's server: score query, teacher evaluation and to-do.
package com.dk.mp.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class QueryscoreRoutes {

	static void install(final StubServer s) {
		// Every term with all its courses; code 2 when there is none.
		s.route("apps/scorequery/getSemesterList", r -> {
			JSONArray terms = s.array("queryscore");
			return terms.length() == 0 ? new JSONObject().put("code", 2) : StubServer.ok(terms);
		});
		// The terms that have courses under 60, with those courses only; code 2 when there is none.
		s.route("apps/scorequery/getFailList", r -> {
			JSONArray terms = s.array("queryscore");
			JSONArray failed = new JSONArray();
			for (int i = 0; i < terms.length(); i++) {
				JSONObject term = terms.getJSONObject(i);
				JSONArray courses = new JSONArray();
				for (int j = 0; j < term.getJSONArray("list").length(); j++) {
					JSONObject c = term.getJSONArray("list").getJSONObject(j);
					if (Double.parseDouble(c.getString("fenshu")) < 60) {
						courses.put(c);
					}
				}
				if (courses.length() > 0) {
					failed.put(new JSONObject().put("title", term.getString("title"))
							.put("thisSemester", term.optString("thisSemester")).put("list", courses));
				}
			}
			return failed.length() == 0 ? new JSONObject().put("code", 2) : StubServer.ok(failed);
		});
		// The teacher's courses, each with its average score in the current term ("" when none).
		s.route("apps/valTeacherRest/welcome", r -> {
			JSONObject v = valTeacher(s);
			JSONArray courses = new JSONArray();
			for (int i = 0; i < v.getJSONArray("courses").length(); i++) {
				JSONObject c = v.getJSONArray("courses").getJSONObject(i);
				List<Double> scores = scores(v, c.getString("couseId")).get(v.getString("semesterName"));
				courses.put(new JSONObject(c.toString()).put("fenshu", scores == null ? "" : String.valueOf(avg(scores))));
			}
			return StubServer.ok(new JSONObject().put("teacherName", v.getString("teacherName"))
					.put("semesterName", v.getString("semesterName")).put("teacherCouses", courses));
		});
		// The course's evaluation rows under a header row; no rows at all when it has none.
		s.route("apps/valTeacherRest/getDetail", r -> {
			JSONArray rows = new JSONArray();
			JSONArray all = valTeacher(s).getJSONArray("evaluations");
			for (int i = 0; i < all.length(); i++) {
				JSONObject e = all.getJSONObject(i);
				if (e.getString("courseId").equals(r.param("courseId"))) {
					if (rows.length() == 0) {
						rows.put(new JSONArray().put("学期").put("评价指标").put("分数"));
					}
					rows.put(new JSONArray().put(e.getString("semester")).put(e.getString("index")).put(e.getString("score")));
				}
			}
			return StubServer.ok(rows);
		});
		// Average, highest and lowest score of the course, per term.
		s.route("apps/valTeacherRest/statis", r -> {
			JSONArray statis = new JSONArray();
			for (Map.Entry<String, List<Double>> t : scores(valTeacher(s), r.param("courseId")).entrySet()) {
				List<Double> v = t.getValue();
				statis.put(new JSONObject().put("semester", t.getKey()).put("avg", String.valueOf(avg(v)))
						.put("max", number(java.util.Collections.max(v))).put("min", number(java.util.Collections.min(v))));
			}
			return StubServer.ok(statis);
		});
		// The to-dos newest first, page currentPage (from 1) of pageSize.
		s.route("apps/todoRest/getList", r -> {
			List<JSONObject> todos = new ArrayList<JSONObject>();
			JSONArray all = s.array("todo");
			for (int i = 0; i < all.length(); i++) {
				todos.add(all.getJSONObject(i));
			}
			todos.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
			int size = r.intParam("pageSize", 20);
			int from = Math.max(0, (r.intParam("currentPage", 1) - 1) * size);
			return StubServer.ok(new JSONArray(todos.subList(Math.min(from, todos.size()), Math.min(from + size, todos.size()))));
		});
		// The to-do's text; null for an unknown id.
		s.route("apps/todoRest/getDetail", r -> {
			JSONArray all = s.array("todo");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("id").equals(r.param("id"))) {
					return StubServer.ok(all.getJSONObject(i).optString("text"));
				}
			}
			return StubServer.ok(JSONObject.NULL);
		});
	}

	private static JSONObject valTeacher(StubServer s) throws Exception {
		if (!s.data().has("valteacher")) {
			s.data().put("valteacher", new JSONObject().put("teacherName", "").put("semesterName", "")
					.put("courses", new JSONArray()).put("evaluations", new JSONArray()));
		}
		return s.data().getJSONObject("valteacher");
	}

	/** The course's scores by term, terms in the data's order. */
	private static Map<String, List<Double>> scores(JSONObject v, String courseId) throws Exception {
		Map<String, List<Double>> terms = new LinkedHashMap<String, List<Double>>();
		JSONArray all = v.getJSONArray("evaluations");
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (e.getString("courseId").equals(courseId)) {
				terms.computeIfAbsent(e.getString("semester"), k -> new ArrayList<Double>()).add(e.getDouble("score"));
			}
		}
		return terms;
	}

	private static double avg(List<Double> scores) {
		double sum = 0;
		for (double d : scores) {
			sum += d;
		}
		return sum / scores.size();
	}

	/** 90.0 as "90", 87.5 as "87.5". */
	private static String number(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
