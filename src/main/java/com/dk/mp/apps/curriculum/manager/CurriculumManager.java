/*
 * Loads a week's timetable from the server when a connection is reported, or from the local
 * database otherwise, and lays it out as 49 slots: seven lesson indexes by seven days. Each course
 * it finds is stamped with its week number and flagged if a reminder is stored for it. getWeek
 * fetches the current week and the week count online, caches both in shared preferences, and falls
 * back to that cache offline. queryKCTable renders a slot list as an HTML table with seven cells
 * per row, and dip2px converts dp to pixels.
 */
package com.dk.mp.apps.curriculum.manager;

import android.content.Context;

import com.dk.mp.apps.curriculum.db.CurriculumDBHelper;
import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.apps.curriculum.entity.Person;
import com.dk.mp.apps.curriculum.entity.Week;
import com.dk.mp.apps.curriculum.http.CurriculumHttpUtil;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CurriculumManager {

	public static List<CourseSchedule> getCourseSchedule(Context context, int weekNo)
	{	
		List<CourseSchedule> list = new ArrayList<CourseSchedule>();
		if(DeviceUtil.checkNet(context)) {
			list = CurriculumHttpUtil.getCourseSchedule(context,weekNo);
		}else {
			CurriculumDBHelper h = new CurriculumDBHelper(context);
			list = h.getCourseSchedule(weekNo);
		}
		List<CourseSchedule> temp = new ArrayList<CourseSchedule>();
		// Lesson index i is the outer loop and day j the inner one, so a slot's position is
		// (i-1)*7+(j-1): index 2, day 3 gives key "23" at position 9. Only index and day values
		// from 1 to 7 can match a slot.
		for(int i=1;i<8;i++) {
			for(int j=1;j<8;j++) {
				temp.add(check(context, weekNo,""+i+j, list));
			}
		}
		return temp;
	}
	
	public static Week getWeek(Context context) {
		Week week = null;
		if(DeviceUtil.checkNet(context)) {
			week = CurriculumHttpUtil.getWeek(context);
			if(week != null) {
				CoreSharedPreferencesHelper h = new CoreSharedPreferencesHelper(context);
				// Both values are stored as strings and parsed back below, so the offline fallback
				// returns the last values fetched.
				h.setValue("weekNo", week.getWeekNo()+"");
				h.setValue("totalWeeks", week.getTotalWeeks()+"");
			}
		}
		// Also reached when online but the fetch returned null; without both cached values the
		// result stays null.
		if(week == null) {
			CoreSharedPreferencesHelper h = new CoreSharedPreferencesHelper(context);
			String weekNo = h.getValue("weekNo");
			String totalWeeks = h.getValue("totalWeeks");
			if(StringUtils.isNotEmpty(weekNo)&&StringUtils.isNotEmpty(totalWeeks)) {
				week = new Week();
				week.setWeekNo(Integer.parseInt(weekNo));
				week.setTotalWeeks(Integer.parseInt(totalWeeks));
			}
		}
		return week;
	}
	
	private static CourseSchedule check(Context context,int weekNo,String indexDay,List<CourseSchedule> list)
	{
		// A slot with no course stays a blank CourseSchedule, and only the first matching course
		// is used.
		CourseSchedule cs = new CourseSchedule();
		for(int i=0;i<list.size();i++) {
			if(indexDay.equals(list.get(i).getIndex()+""+list.get(i).getDay()))
			{
				cs = list.get(i);
				AlermDBHelper h = new AlermDBHelper(context);
				// Same key format CourseMsgActivity builds when it stores a reminder (week, then
				// index, then day), e.g. "curriculum" + 5 + "23" gives "curriculum523".
				String key = "curriculum" + weekNo + indexDay;
				// This only sets the flag to true; a course already flagged keeps it.
				if(h.checkAlermExit(key)) {
					cs.setAlerm(true);
				}
				cs.setWeekNo(weekNo);
				break;
			}
		}
		return cs;
	}
	
	
	public static List<Person> getPersons(Context context,String idCourse,String time)
	{
		return CurriculumHttpUtil.getPersons(context, idCourse, time);
	}
	
	public static String getCurriculum(List<CourseSchedule> cs,Context context,int weekNo)
	{
		return queryKCTable(cs,context,weekNo);
	}
	
	public static String queryKCTable(List<CourseSchedule> list,Context context,int weekNo)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<!DOCTYPE HTML ><html><head>");
		sb.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
		sb.append("<meta name='viewport' content='width=device-width,  initial-scale=1' />");
		sb.append("<style type='text/css'>");
		sb.append("html,body {");
		sb.append("height: 100%;");
		sb.append("margin: 0 auto;");
		sb.append("}");
		sb.append("</style>");
		sb.append("<script type='text/javascript'>");
		sb.append("function alarm(str){");
		sb.append("android.toAlarm(str);");
		sb.append("}");
		sb.append("</script>");
		sb.append("</head><body>");
		sb.append("<table border='1' style=' border-collapse: collapse;border-spacing:0px;width:100%; text-align:center;'>");
		// One row per lesson index: the index, then each day's course name (slots row by row).
		for(int i=0;i<list.size();i++) {
			// The row label is the lesson number: i=14 opens row 3.
			if(i%7==0) sb.append("<tr><td>"+(i/7+1)+"</td>");
			sb.append("<td>"+(StringUtils.isNotEmpty(list.get(i).getName())?list.get(i).getName():"")+"</td>");
			if(i%7==6) sb.append("</tr>");
		}
		sb.append("</table></body>");
		Logger.info(sb.toString());
		return sb.toString();
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5+0.5, so 5 px.
		return (int) (dipValue * scale + 0.5f);
	}
}
