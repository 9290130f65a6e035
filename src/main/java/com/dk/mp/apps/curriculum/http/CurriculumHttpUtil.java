package com.dk.mp.apps.curriculum.http;

import android.content.Context;

import com.dk.mp.apps.curriculum.db.CurriculumDBHelper;
import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.apps.curriculum.entity.Person;
import com.dk.mp.apps.curriculum.entity.Week;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurriculumHttpUtil {

	public static List<CourseSchedule> getCourseSchedule(Context context,int weekNo){
		List<CourseSchedule> scheduleList = new ArrayList<>();
		try {
			JSONObject obj = HttpClientUtil.getJsonByGet(context,"apps/curriculum/getCurrScheduleList?weekNo="+weekNo);
			if (obj != null) {
				JSONArray ja = obj.getJSONArray("data");
				// A new helper is needed on every call because save closes its database.
				CurriculumDBHelper dbHelper = new CurriculumDBHelper(context);
				// The raw response is cached before parsing its courses; a response without "data"
				// leaves this week's cache as it was.
				dbHelper.save(weekNo, obj.toString());
				for(int i=0;i<ja.length();i++){
					JSONObject joo = ja.getJSONObject(i);
					CourseSchedule cs = new CourseSchedule();
					cs.setId(joo.getString("id"));
					cs.setDay(joo.getString("day"));
					cs.setIndex(joo.getString("index"));
					cs.setName(joo.getString("name"));
					cs.setPeriod(joo.getString("period"));
					cs.setPlace(joo.getString("place"));
					cs.setRoom(joo.getString("room"));
					cs.setTeacher(joo.getString("teacher"));
					cs.setCodeIndex(joo.getString("codeIndex"));
					cs.setTime(joo.getString("time"));
					scheduleList.add(cs);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure this returns the courses parsed so far, possibly none.
		return scheduleList;
	}
	
	/**
	 * The people of a course (idCourse) at that time; none on any failure.
	 */
	public static List<Person> getPersons(Context context, String idCourse, String time) {
		List<Person> list = new ArrayList<>();
		try {
			JSONObject obj = HttpClientUtil.getJsonByGet(context, "apps/curriculum/getPersonList?idCourse=" + idCourse + "&time=" + time);
			JSONArray ja = obj.getJSONArray("data");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject joo = ja.getJSONObject(i);
				Person p = new Person();
				p.setName(joo.getString("name"));
				p.setUid(joo.getString("uid"));
				p.setPhoto(joo.getString("photo"));
				list.add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取当前周和总周数
	 * @param context
	 * @return
	 */
	public static Week getWeek(Context context){
		Week week = new Week();
		try {
			JSONObject obj = HttpClientUtil.getJsonByGet(context,"apps/curriculum/getWeek");
			// Code 2, a missing code or data, or a weekNo that does not parse gives null, so the
			// caller falls back to its cached week.
			if (obj != null && obj.getInt("code")!=2) {
				JSONObject joo = obj.getJSONObject("data");
				week.setTotalWeeks(joo.getInt("totalWeeks"));
				// weekNo arrives as a string.
				week.setWeekNo(Integer.parseInt(joo.getString("weekNo")));
				return week;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
