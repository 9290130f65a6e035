/*
 * Builds chart and table text from score-analysis lists: two methods return JSON for charts (fail
 * rate by grade, and a pie of score bands) and one returns a whole HTML page with a table of fails
 * by grade. Each walks its list once, so output follows list order.
 */
package com.dk.mp.apps.coursestats.manager;

import com.dk.mp.apps.coursestats.entity.CourseResult;
import com.dk.mp.apps.coursestats.entity.Scoreanalyse;
import com.dk.mp.core.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	//不及格率，年级
	public static String getCourseLnbj(List<Scoreanalyse> spdList,String title) {
		JSONObject obj = new JSONObject();
		try {
			JSONArray flow = new JSONArray();
			JSONArray labels = new JSONArray();

			for (int i = 0; i < spdList.size(); i++) {
				flow.put(spdList.get(i).getFailscale());
				// Only the first four characters of the grade are kept, e.g. a grade starting with
				// 2015 becomes 2015级. A shorter grade throws, the catch swallows it, and the
				// method returns {} because nothing has been put yet.
				labels.put(spdList.get(i).getGrade().substring(0, 4)+"级");
			}
			obj.put("flow", flow);
			obj.put("labels", labels);
			obj.put("title",  title);
			
			// The axis scale values are fixed and do not come from the data.
			obj.put("end_scale", 100);
			obj.put("scale_space", 10);
			obj.put("xlabel", "年级");
			obj.put("ylabel", "不及格率");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String getCourseLnbjTable(List<Scoreanalyse> spdList) {
		StringBuffer sb = new StringBuffer();

		sb.append("<!DOCTYPE HTML><html><head>");
		sb.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
		sb.append("<meta name='viewport' content='width=device-width,  initial-scale=1' />");
		sb.append("</head><body><table border='1' style=' border-collapse: collapse;border-spacing:0px;width:100%; text-align:center;'>");
		sb.append("<tr style='background-color:#8b6914;height:25px;'>");
		sb.append("<td>年级</td>");
		sb.append("<td>不及格人数</td>");
		sb.append("<td>总人数</td>");
		sb.append("<td>不及格率</td>");
		sb.append("</tr>");
		for (int i = 0; i < spdList.size(); i++) {
			sb.append("<tr>");
			// Unlike the chart method there is no catch here, so a grade shorter than four
			// characters throws out of the method.
			sb.append("<td>" + spdList.get(i).getGrade().substring(0, 4)+"级" + "</td>");
			sb.append("<td>" + spdList.get(i).getFail() + "</td>");
			sb.append("<td>" + spdList.get(i).getTotal() + "</td>");
			sb.append("<td>" + spdList.get(i).getFailscale() + "</td>");
			sb.append("</tr>");
		}
		Logger.info(sb.toString());
		return sb.toString();
	}

	/**
	 * 成绩分布3Dpie
	 */
	public static String getCourseScore3Dpie(List<CourseResult> clmList,String title) {
		JSONObject obj = new JSONObject();
		try{
			JSONArray data = new JSONArray();
			for (int i = 0; i < clmList.size(); i++) {
				String colour = "#";
				// Each digit is 0 to 9, so a colour is # plus six decimal digits, such as #305918,
				// and it changes between calls.
				for (int j = 0; j < 6; j++) {
					int digit = (int) (Math.random() * 10);
					colour = colour + digit;
				}
				CourseResult sr = clmList.get(i);
				JSONObject map = new JSONObject();
				map.put("name", sr.getCjd());
				map.put("color", colour);
				// The head count string is parsed as a double. A non-numeric count throws
				// NumberFormatException, which the JSONException catch does not handle.
				map.put("value", Double.parseDouble(sr.getRs()));
				data.put(map);
			}
			obj.put("data", data);
			obj.put("title", title);
			obj.put("bili", "单位：人");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return obj.toString();
	}

}
