/*
 * Fetches score-analysis data from the server and maps the JSON replies into the app's entity
 * objects. Each static method calls one endpoint under apps/scoreanalyse/ through HttpClientUtil
 * and then reads the reply's "data" member. getManager and getSemester use GET, and the rest use
 * POST with a string map of parameters. No method throws: every exception is caught and logged or
 * printed, and the caller gets whatever was built so far, often an empty list or an entity with
 * null fields. Fields are read with getString or getJSONArray, which throw on a missing key, so
 * one bad entry ends parsing of the entries after it.
 */
package com.dk.mp.apps.coursestats.http;

import android.content.Context;

import com.dk.mp.apps.coursestats.entity.CourseScore;
import com.dk.mp.apps.coursestats.entity.FailScale;
import com.dk.mp.apps.coursestats.entity.Manager;
import com.dk.mp.apps.coursestats.entity.Person;
import com.dk.mp.apps.coursestats.entity.Scoreanalyse;
import com.dk.mp.apps.coursestats.entity.Semester;
import com.dk.mp.apps.coursestats.entity.Specialty;
import com.dk.mp.apps.coursestats.entity.Temp;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreanalyseHttp {

	/**
	 * Loads departments (each with a "list" of course ids), all majors, all courses and the
	 * current semester in one GET; the returned Manager is never null.
	 */
	public static Manager getManager(Context context) {

		Manager m = new Manager();

		JSONObject json;
		try {
			json = HttpClientUtil.getJsonByGet(context,"apps/scoreanalyse/getManager");

			if (json != null) {
				JSONObject jo1 = json.getJSONObject("data");

				List<Temp> departments = new ArrayList<Temp>();
				List<Specialty> majors = new ArrayList<Specialty>();
				List<Temp> courses = new ArrayList<Temp>();

				// 院系
				JSONArray ja1 = jo1.getJSONArray("departments");
				// This one counter is reused by all three loops, each of which starts again from
				// zero.
				int i;
				for (i = 0; i < ja1.length(); i++) {
					JSONObject jo = ja1.getJSONObject(i);
					Temp temp = new Temp();
					List<String> courseId = new ArrayList<String>();

					JSONArray array = jo.getJSONArray("list");
					for (int j = 0; j < array.length(); j++) {
						courseId.add(array.getString(j));
					}

					temp.setId(jo.getString("id"));
					temp.setName(jo.getString("name"));
					temp.setCourseId(courseId);
					departments.add(temp);
				}

				// 所有专业
				JSONArray ja2 = jo1.getJSONArray("major");
				for (i = 0; i < ja2.length(); i++) {
					JSONObject jo = ja2.getJSONObject(i);
					Specialty s = new Specialty();
					s.setId(jo.getString("id"));
					s.setSpecialtyName(jo.getString("specialtyName"));
					s.setDepartmentName(jo.getString("departmentName"));
					majors.add(s);
				}

				// 所有课程
				JSONArray ja3 = jo1.getJSONArray("course");
				for (i = 0; i < ja3.length(); i++) {
					JSONObject jo = ja3.getJSONObject(i);
					Temp temp = new Temp();

					temp.setId(jo.getString("id"));
					temp.setName(jo.getString("name"));
					courses.add(temp);
				}

				// The lists are attached only after all three arrays parse, so an earlier failure
				// leaves m with its initial empty lists. A failure while reading the semester
				// leaves the lists set but the semester null.
				m.setCourse(courses);
				m.setDepartments(departments);
				m.setMajor(majors);

				// 学期
				Semester s = new Semester();
				JSONObject joo = jo1.getJSONObject("semester");
				s.setYear(joo.getString("year"));
				s.setSemester(joo.getString("semester"));
				m.setSemester(s);
				
				return m;
			}
		} catch (Exception e) {
			Logger.info("获取院系等信息错误"+e);
		}
		return m;

	}

	/**
	 * 获取课程不及格率
	 */
	public static FailScale getFailScales(Context context,String grade,
			String departmentid, String courseid, String year,
			String semester) {

		// Fetches fail rates per major for one grade, department, course and term; the rows come
		// from data.failScale and the overall figure from data.totalFail.
		FailScale fs = new FailScale();
		Map<String, String> map = new HashMap<String, String>();
		map.put("grade", grade);
		map.put("departmentid", departmentid);
		map.put("courseid", courseid);
		map.put("year", year);
		map.put("semester", semester);

		List<Scoreanalyse> list = new ArrayList<Scoreanalyse>();

		try {
			JSONObject json = HttpClientUtil.getJsonByPost(context,"apps/scoreanalyse/getFailScales", map);
			if (json != null) {
				JSONArray ja = json.getJSONObject("data").getJSONArray("failScale");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Scoreanalyse sa = new Scoreanalyse();

					sa.setId(jo.getString("id"));
					sa.setMajor(jo.getString("major"));
					sa.setFail(jo.getString("fail"));
					sa.setFailscale(jo.getString("failscale"));

					list.add(sa);
				}
			}
			// This read sits outside the null check, so a null reply throws here and is handled by
			// the catch below.
			JSONObject joo = json.getJSONObject("data");
			fs.setFailScale(list);
			fs.setTotalFail(joo.getString("totalFail"));

		} catch (Exception e) {
			// Any failure drops the rows parsed so far and leaves totalFail null.
			fs.setFailScale(new ArrayList<Scoreanalyse>());
			Logger.info("获取课程不及格率错误"+e);
		}
		
		return fs;
	}

	/**
	 * Fetches per-grade fail counts for a department and course, read from a bare data array. Each
	 * row gets grade, fail, total and failscale, while id and major stay unset. A failure midway
	 * returns the rows parsed before it.
	 */
	public static List<Scoreanalyse> getLnbj(Context context,String departmentid,String courseid){
		List<Scoreanalyse> list = new ArrayList<Scoreanalyse>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("departmentid", departmentid);
		map.put("courseid", courseid);
		try {
			JSONObject json = HttpClientUtil.getJsonByPost(context,"apps/scoreanalyse/getLnbj", map);
			if(json!=null){
				JSONArray ja=json.getJSONArray("data");
				for(int i=0;i<ja.length();i++){
					JSONObject jo=ja.getJSONObject(i);
					
					Scoreanalyse sa=new Scoreanalyse();
					sa.setGrade(jo.getString("grade"));
					sa.setFail(jo.getString("fail"));
					sa.setTotal(jo.getString("total"));
					sa.setFailscale(jo.getString("failscale"));
					list.add(sa);
				}
			}
		} catch (Exception e) {
			Logger.info("获取课程不及格率错误"+e);
		}
		
		return list;
	}
	
	/**
	 * 获取专业
	 * */
	public static List<Temp> getMajors(Context context,String departmentid) {
		// Returns the majors of one department as id and name pairs; the list is empty when the
		// reply is null or parsing fails at the first entry.
		List<Temp> list = new ArrayList<Temp>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("departmentid", departmentid);
		try {
			JSONObject json = HttpClientUtil.getJsonByPost(context,
					"apps/scoreanalyse/getMajors", map);
			if (json != null) {
				JSONArray ja = json.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Temp temp = new Temp();

					temp.setId(jo.getString("id"));
					temp.setName(jo.getString("name"));
					
					list.add(temp);
				}
			}
		} catch (Exception e) {
			Logger.info("获取课程不及格率错误"+e);
		}

		return list;
	}

	
	//不及格人员名单
	public static PageMsg getFailPersons(Context context,String zy,String kcid){
		// The zy argument is sent as majorid and kcid as courseid.
		PageMsg p=new PageMsg();
		Map<String, String> map = new HashMap<String, String>();
		map.put("majorid", zy);
		map.put("courseid", kcid);
		List<Person> list = new ArrayList<Person>();
		try {
			JSONObject json = HttpClientUtil.getJsonByPost(context,"apps/scoreanalyse/getFailPersons", map);
			if (json != null) {
				JSONArray ja = json.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Person person = new Person();
					person.setId(jo.getString("id"));
					person.setName(jo.getString("name"));
					person.setScore(jo.getString("score"));
					list.add(person);
				}
			}
		} catch (Exception e) {
			Logger.info("获取不及格人员名单错误"+e);
		}
		// The list is set on every path, so the PageMsg always holds a list, which is empty or
		// partial after an error.
		p.setList(list);
		return p;
	}
	
	
	/**
	 * 查询学院班级列表
	 * */
	public static List<Temp> getClass(Context context, String majorid) {
		// Returns the classes of one major as id and name pairs.
		Map<String, String> map = new HashMap<String, String>();
		map.put("majorid", majorid);

		List<Temp> list = new ArrayList<Temp>();

		JSONObject json;
		try {
			json = HttpClientUtil.getJsonByPost(context,"apps/scoreanalyse/getClass", map);
			if (json != null) {
				JSONArray ja = json.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);

					Temp sa = new Temp();
					sa.setId(jo.getString("id"));
					sa.setName(jo.getString("name"));

					list.add(sa);
				}
			}
		} catch (Exception e) {
			Logger.info("获取某专业的班级失败"+e);
		}
		return list;
	}

	
	/**
	 * 班级成绩统计
	 * */
	public static List<CourseScore> getClasscensus(Context context,String grade,String classid,
			String year,String semester) {
		
		// Fetches the grade distribution per course for one class and term. Each entry carries
		// counts and percentages for good, mid and bad, and ClasscensusAdapter shows the three
		// percentages.
		Map<String, String> map = new HashMap<String, String>();
		map.put("grade", grade);
		map.put("classid", classid);
		map.put("year", year);
		map.put("semester", semester);
		List<CourseScore> list = new ArrayList<CourseScore>();
		
		JSONObject json;
		try {
			json = HttpClientUtil.getJsonByPost(context,"apps/scoreanalyse/getClasscensus", map);
			if (json != null) {
				JSONArray ja = json.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);

					CourseScore cs=new CourseScore();
					
					cs.setId(jo.getString("id"));
					cs.setCoursename(jo.getString("coursename"));
					cs.setGood(jo.getString("good"));
					cs.setMid(jo.getString("mid"));
					cs.setBad(jo.getString("bad"));
					cs.setGoodScale(jo.getString("goodScale"));
					cs.setMidScale(jo.getString("midScale"));
					cs.setBadScale(jo.getString("badScale"));
					
					list.add(cs);
				}
			}
		} catch (Exception e) {
			Logger.info("获取成绩分布统计失败"+e);
		}
		return list;
		
	}

	/**获取学期*/
	public static Semester getSemester(Context context) {
		// Year and semester stay null when the reply is null or parsing fails; the error is
		// printed rather than logged.
		Semester s = new Semester();
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context,"apps/scoreanalyse/getSemester");
			if(json!=null){
				JSONObject jo=json.getJSONObject("data");
				s.setYear(jo.getString("year"));
				s.setSemester(jo.getString("semester"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
