// Part of the stand-in for the school's server: course statistics (apps/scoreanalyse/*), computed
// from the score rows under the data key "coursestats".
package com.dk.mp.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

class CoursestatsRoutes {

	static void install(final StubServer s) {
		s.route("apps/scoreanalyse/getManager", r -> {
			JSONArray departments = new JSONArray(), majors = new JSONArray();
			for (JSONObject d : list(s, "departments")) {
				departments.put(new JSONObject().put("id", d.get("id")).put("name", d.get("name")).put("list", d.get("courses")));
			}
			for (JSONObject m : list(s, "majors")) {
				majors.put(new JSONObject().put("id", m.get("id")).put("specialtyName", m.get("name")).put("departmentName", m.get("department")));
			}
			return StubServer.ok(new JSONObject().put("departments", departments).put("major", majors)
					.put("course", new JSONArray(list(s, "courses"))).put("semester", data(s).opt("semester")));
		});
		s.route("apps/scoreanalyse/getSemester", r -> StubServer.ok(data(s).opt("semester")));
		s.route("apps/scoreanalyse/getMajors", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject m : list(s, "majors")) {
				if (m.getString("department").equals(r.param("departmentid"))) {
					a.put(new JSONObject().put("id", m.get("id")).put("name", m.get("name")));
				}
			}
			return StubServer.ok(a);
		});
		// Every class of the major, whatever its grade.
		s.route("apps/scoreanalyse/getClass", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : list(s, "classes")) {
				if (c.getString("majorid").equals(r.param("majorid"))) {
					a.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")));
				}
			}
			return StubServer.ok(a);
		});
		// Per major of the department: the grade's failing students and rate in the course and term.
		s.route("apps/scoreanalyse/getFailScales", r -> {
			JSONArray a = new JSONArray();
			int totalFail = 0;
			for (JSONObject m : list(s, "majors")) {
				if (!m.getString("department").equals(r.param("departmentid"))) {
					continue;
				}
				int[] n = new int[2];
				for (JSONObject row : list(s, "scores")) {
					JSONObject c = cls(s, row);
					if (course(row, r) && term(row, r) && m.getString("id").equals(c.optString("majorid")) && r.param("grade").equals(c.optString("grade"))) {
						n[0]++;
						n[1] += row.getDouble("score") < 60 ? 1 : 0;
					}
				}
				if (n[0] > 0) {
					a.put(new JSONObject().put("id", m.get("id")).put("major", m.get("name")).put("fail", n[1]).put("failscale", rate(n[1], n[0])));
					totalFail += n[1];
				}
			}
			return StubServer.ok(new JSONObject().put("failScale", a).put("totalFail", totalFail));
		});
		// Per grade, over all terms: the department's students who failed the course, of all who took it.
		s.route("apps/scoreanalyse/getLnbj", r -> {
			Map<String, int[]> grades = new TreeMap<String, int[]>();
			for (JSONObject row : list(s, "scores")) {
				JSONObject c = cls(s, row);
				if (course(row, r) && r.param("departmentid").equals(department(s, c.optString("majorid")))) {
					int[] n = grades.computeIfAbsent(c.getString("grade"), g -> new int[2]);
					n[0]++;
					n[1] += row.getDouble("score") < 60 ? 1 : 0;
				}
			}
			JSONArray a = new JSONArray();
			for (Map.Entry<String, int[]> e : grades.entrySet()) {
				int[] n = e.getValue();
				a.put(new JSONObject().put("grade", e.getKey()).put("fail", n[1]).put("total", n[0]).put("failscale", rate(n[1], n[0])));
			}
			return StubServer.ok(a);
		});
		// Per course the class took in the term: students scoring 90-100, 60-89 and below 60.
		s.route("apps/scoreanalyse/getClasscensus", r -> {
			Map<String, int[]> courses = new TreeMap<String, int[]>();
			for (JSONObject row : list(s, "scores")) {
				if (row.getString("classid").equals(r.param("classid")) && term(row, r)) {
					double score = row.getDouble("score");
					courses.computeIfAbsent(row.getString("courseid"), c -> new int[3])[score >= 90 ? 0 : score >= 60 ? 1 : 2]++;
				}
			}
			JSONArray a = new JSONArray();
			for (Map.Entry<String, int[]> e : courses.entrySet()) {
				int[] n = e.getValue();
				int total = n[0] + n[1] + n[2];
				a.put(new JSONObject().put("id", e.getKey()).put("coursename", name(s, e.getKey()))
						.put("good", n[0]).put("mid", n[1]).put("bad", n[2])
						.put("goodScale", rate(n[0], total)).put("midScale", rate(n[1], total)).put("badScale", rate(n[2], total)));
			}
			return StubServer.ok(a);
		});
		// The major's students who failed the course, in any term.
		s.route("apps/scoreanalyse/getFailPersons", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject row : list(s, "scores")) {
				if (course(row, r) && row.getDouble("score") < 60 && r.param("majorid").equals(cls(s, row).optString("majorid"))) {
					a.put(new JSONObject().put("id", row.get("student")).put("name", row.get("name")).put("score", row.get("score")));
				}
			}
			return StubServer.ok(a);
		});
	}

	private static JSONObject data(StubServer s) throws Exception {
		if (!s.data().has("coursestats")) {
			s.data().put("coursestats", new JSONObject());
		}
		return s.data().getJSONObject("coursestats");
	}

	private static List<JSONObject> list(StubServer s, String key) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = data(s).optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** The score row's class (empty when unknown). */
	private static JSONObject cls(StubServer s, JSONObject row) throws Exception {
		return find(s, "classes", row.getString("classid"));
	}

	private static JSONObject find(StubServer s, String key, String id) throws Exception {
		for (JSONObject o : list(s, key)) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return new JSONObject();
	}

	private static String department(StubServer s, String majorid) throws Exception {
		return find(s, "majors", majorid).optString("department");
	}

	private static String name(StubServer s, String courseid) throws Exception {
		return find(s, "courses", courseid).optString("name");
	}

	private static boolean course(JSONObject row, StubServer.Request r) {
		return row.optString("courseid").equals(r.param("courseid"));
	}

	private static boolean term(JSONObject row, StubServer.Request r) {
		return row.optString("year").equals(r.param("year")) && row.optString("semester").equals(r.param("semester"));
	}

	/** part of total as a percentage with one decimal, "0.0" when total is 0. */
	private static String rate(int part, int total) {
		return String.format(Locale.ROOT, "%.1f", total == 0 ? 0.0 : 100.0 * part / total);
	}
}
