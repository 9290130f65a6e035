/*
 * Loads a student's scores per semester from two endpoints, one for all scores and one for failed
 * courses, and maps each reply into Semester objects that hold Course rows. Both static methods
 * parse the same shape: a code field, then a data array of semesters, each with a title and a list
 * of courses whose fields are strings. getFail also reads thisSemester. A failure is printed, and
 * the semesters added before it are still returned, so the result is never null but may be
 * partial.
 */
package com.dk.mp.apps.queryscore.http;

import android.content.Context;

import com.dk.mp.apps.queryscore.entity.Course;
import com.dk.mp.apps.queryscore.entity.Semester;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryScoreHttpUtil {
	
	public static List<Semester> getSemesterList (Context context){
		List<Semester> list= new ArrayList<Semester>();
		try {
			JSONObject json=HttpClientUtil.getJsonByGet(context, "apps/scorequery/getSemesterList");
			if(json !=null){
				Logger.info("------------------"+json.toString());
				// Code 2 yields an empty list. A reply with no code field throws, which also ends
				// with an empty list.
				if(json.getInt("code")!=2){
					JSONArray array=json.getJSONArray("data");
					if (array !=null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject=array.getJSONObject(i);
							Semester s=new Semester();
							s.setTitle(jsonObject.getString("title"));
							JSONArray cousejsonArray=jsonObject.getJSONArray("list");
							List<Course> mlist=new ArrayList<>();
							for (int j = 0; j < cousejsonArray.length(); j++) {
								JSONObject o=cousejsonArray.getJSONObject(j);
								Course c=new Course();
								c.setMingcheng(o.getString("mingcheng"));
								c.setXingzhi(o.getString("xingzhi"));
								c.setLeixing(o.getString("leixing"));
								c.setXuefen(o.getString("xuefen"));
								c.setFenshu(o.getString("fenshu"));
								// An empty makeup score is stored as "0", which ScoreQueryActivity
								// shows as "--". A missing key throws instead and stops parsing at
								// this semester.
								if (StringUtils.isNotEmpty(o.getString("bukao"))) {
									c.setBukao(o.getString("bukao"));
								}else {
									c.setBukao("0");
								}
								mlist.add(c);
							}
							s.setList(mlist);
							// A semester is added only after all its courses parse, so a failure
							// never leaves a half-filled semester in the result.
							list.add(s);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  list;
	}
	
	public static List<Semester> getFail (Context context){
		List<Semester> list= new ArrayList<Semester>();
		try {
			JSONObject json=HttpClientUtil.getJsonByGet(context, "apps/scorequery/getFailList");
			if(json !=null){
				Logger.info("------------------"+json.toString());
				if(json.getInt("code")!=2){
					JSONArray array=json.getJSONArray("data");
					if (array !=null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject=array.getJSONObject(i);
							Semester s=new Semester();
							s.setTitle(jsonObject.getString("title"));
							// Only this endpoint's semesters carry thisSemester. getSemesterList
							// leaves it unset.
							s.setThisSemester(jsonObject.getString("thisSemester"));
							JSONArray cousejsonArray=jsonObject.getJSONArray("list");
							List<Course> mlist=new ArrayList<>();
							for (int j = 0; j < cousejsonArray.length(); j++) {
								JSONObject o=cousejsonArray.getJSONObject(j);
								Course c=new Course();
								c.setMingcheng(o.getString("mingcheng"));
								c.setXingzhi(o.getString("xingzhi"));
								c.setLeixing(o.getString("leixing"));
								c.setXuefen(o.getString("xuefen"));
								c.setFenshu(o.getString("fenshu"));
								if (StringUtils.isNotEmpty(o.getString("bukao"))) {
									c.setBukao(o.getString("bukao"));
								}else {
									c.setBukao("0");
								}
								mlist.add(c);
							}
							s.setList(mlist);
							list.add(s);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  list;
	}
}
