// Part of the stand-in for the school's server: the timetable (weeks, courses, course people).
package com.dk.mp.stub;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONArray;
import org.json.JSONObject;

class CurriculumRoutes {

	static void install(final StubServer s) {
		// The current week counted from the term's first day (curriculumTerm.start), within 1 … totalWeeks.
		s.route("apps/curriculum/getWeek", r -> {
			JSONObject term = s.data().getJSONObject("curriculumTerm");
			int total = term.getInt("totalWeeks");
			long days = ChronoUnit.DAYS.between(LocalDate.parse(term.getString("start")), LocalDate.now());
			long week = Math.max(1, Math.min(total, Math.floorDiv(days, 7) + 1));
			return StubServer.ok(new JSONObject().put("weekNo", String.valueOf(week)).put("totalWeeks", total));
		});
		// The courses whose weeks ("1-16,18": ranges and single weeks) hold weekNo.
		s.route("apps/curriculum/getCurrScheduleList", r -> {
			int weekNo = r.intParam("weekNo", 0);
			JSONArray all = s.array("curriculumCourses");
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				for (String range : all.getJSONObject(i).getString("weeks").split(",")) {
					String[] b = range.trim().split("-");
					if (weekNo >= Integer.parseInt(b[0]) && weekNo <= Integer.parseInt(b[b.length - 1])) {
						list.put(all.getJSONObject(i));
						break;
					}
				}
			}
			return StubServer.ok(list);
		});
		// The people of the course idCourse.
		s.route("apps/curriculum/getPersonList", r -> {
			JSONArray all = s.array("curriculumPersons");
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("idCourse").equals(r.param("idCourse"))) {
					list.put(all.getJSONObject(i));
				}
			}
			return StubServer.ok(list);
		});
	}
}
