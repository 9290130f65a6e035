/*
 * Fetches teacher evaluation data with HTTP GET through HttpClientUtil and turns the JSON replies
 * into entity objects or a string table. getValInfo builds the teacher summary with its course
 * rows, getDetail returns a grid of strings for one course, and listStatiss returns per-semester
 * average, maximum and minimum. The methods share no state, and each request stands alone.
 * getValInfo and getDetail catch any exception, while listStatiss catches only JSON errors, so
 * callers get an empty object, null or a shorter list instead of most failures.
 */
package com.dk.mp.apps.queryevalteacher.http;

import android.content.Context;

import com.dk.mp.apps.queryevalteacher.entity.ValTeacherCouse;
import com.dk.mp.apps.queryevalteacher.entity.ValTeacherInfo;
import com.dk.mp.apps.queryevalteacher.entity.ValTeacherStatis;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValTeacherHttpUtil {
	/**
	 * Never returns null. A missing reply or any parse failure yields an empty ValTeacherInfo, and
	 * a failure part-way through throws away the courses already read.
	 */
	public ValTeacherInfo getValInfo(Context context){
		ValTeacherInfo valTeacherInfo = null;
		List<ValTeacherCouse> teacherCouses = new ArrayList<ValTeacherCouse>();
		try {
			JSONObject json=HttpClientUtil.getJsonByGet(context, "apps/valTeacherRest/welcome");
			if(json!=null){
				valTeacherInfo = new ValTeacherInfo();
				json = json.getJSONObject("data");
				valTeacherInfo.setTeacherName(json.getString("teacherName"));
				valTeacherInfo.setSemesterName(json.getString("semesterName"));
				// The array is looked up again on every pass and for every element. An empty array
				// leaves the course list empty, but the list is still set on the info object.
				for(int i=0;i<json.getJSONArray("teacherCouses").length();i++){
					JSONObject jso = (JSONObject) json.getJSONArray("teacherCouses").get(i);
					ValTeacherCouse cValTeacherCouse = new ValTeacherCouse();
					cValTeacherCouse.setCourseName(jso.getString("courseName"));
					cValTeacherCouse.setCouseId(jso.getString("couseId"));
					// A missing "fenshu" key makes getString throw, which drops the whole reply.
					// An empty value leaves the score null.
					if(StringUtils.isNotEmpty(jso.getString("fenshu"))){
						DecimalFormat formater = new DecimalFormat();
						// The pattern ####.0 keeps exactly one decimal and needs no digit before
						// the point, so 87.456 becomes 87.5 and 0.3 becomes .3, using the default
						// locale's decimal separator.
						formater.applyPattern("####.0");
						cValTeacherCouse.setFenshu(formater.format(Double.parseDouble(jso.getString("fenshu"))));
					}
					 
					teacherCouses.add(cValTeacherCouse);
				}
				valTeacherInfo.setTeacherCouses(teacherCouses);
			}
		} catch (Exception e) {
			e.printStackTrace();
			valTeacherInfo = new ValTeacherInfo();
		}
		if(valTeacherInfo == null){
			valTeacherInfo = new ValTeacherInfo();
		}
		return valTeacherInfo;
	}
	/**
	 * 获明细
	 * @param context
	 * @param courseId
	 * @return
	 */
	public String[][] getDetail(Context context,String courseId){
		 
		// Stays null when the reply is null or the first row cannot be read, so callers must check
		// it before indexing.
		String[][] sts = null;
		try {

			JSONObject json=HttpClientUtil.getJsonByGet(context, "apps/valTeacherRest/getDetail?courseId="+courseId);
			if(json!=null){
				// 行列数取自第一行
				JSONArray jsons =  json.getJSONArray("data");
				// The column count comes from row 0. An empty data array makes getJSONArray(0)
				// throw before allocation, which returns null. A row longer than the first throws
				// after allocation, which returns a partly filled table. A shorter row leaves
				// trailing nulls.
				sts = new String[jsons.length()][jsons.getJSONArray(0).length()];
				for(int i=0;i<jsons.length();i++){
					JSONArray jsonArray = jsons.getJSONArray(i);
					for(int j=0;j<jsonArray.length();j++){
						sts[i][j] = jsonArray.getString(j);
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sts;
	 
	}
	/**
	 * 获统计
	 * @param context
	 * @param courseId
	 * @return
	 */
	public List<ValTeacherStatis> listStatiss(Context context,String courseId){
		 List<ValTeacherStatis> lists = new ArrayList<ValTeacherStatis>();
		// This call sits outside the try block, so whatever it throws reaches the caller.
		JSONObject json=HttpClientUtil.getJsonByGet(context, "apps/valTeacherRest/statis?courseId="+courseId);
		try {
			if(json!=null){
				JSONArray jsons = json.getJSONArray("data");
				for(int i=0;i<jsons.length();i++){
					JSONObject o = jsons.getJSONObject(i);
					ValTeacherStatis obj = new ValTeacherStatis();
					// Only JSONException is caught, so a non-numeric average lets
					// NumberFormatException leave the method. An empty average leaves avg null,
					// while max, min and semester are copied without formatting.
					if(StringUtils.isNotEmpty(o.getString("avg"))){
						DecimalFormat formater = new DecimalFormat();
						formater.applyPattern("####.0");
						obj.setAvg(formater.format(Double.parseDouble(o.getString("avg"))));
					}
					obj.setMax(o.getString("max"));
					obj.setMin(o.getString("min"));
					obj.setSemester(o.getString("semester"));
					lists.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
