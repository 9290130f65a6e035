/*
 * Turns score-analysis and score-band lists into rows of display strings, one row per item in list
 * order. It also passes semester updates on to the score-analysis database helper.
 */
package com.dk.mp.apps.coursestats.manager;

import android.content.Context;

import com.dk.mp.apps.coursestats.db.ScoreanalyseDBHelper;
import com.dk.mp.apps.coursestats.entity.CourseResult;
import com.dk.mp.apps.coursestats.entity.Manager;
import com.dk.mp.apps.coursestats.entity.Scoreanalyse;
import com.dk.mp.apps.coursestats.entity.Semester;

import java.util.ArrayList;
import java.util.List;

public class ScoreanalyseManager extends Manager{
	
	public static boolean checkSemester(Semester semester, Context mContext){
		ScoreanalyseDBHelper dbHelper = new ScoreanalyseDBHelper(mContext);
		// Returns whatever the helper's updateSemester returns, and a new helper is made for each
		// call.
		return dbHelper.updateSemester(semester);
	}

	public static List<List<String>> makeTableValue(List<Scoreanalyse> spdList){
		
		List<List<String>> clmListTableValue = new ArrayList<List<String>>();
		
		for(int i=0;i<spdList.size();i++){
			List<String> tds = new ArrayList<String>();
			Scoreanalyse pd = spdList.get(i);
			// Cells follow the header order: grade, fail count, total, fail rate. The grade is
			// kept whole here, not cut to four characters as in JsonUtil.
			tds.add(pd.getGrade()+"级");//年级
			tds.add(pd.getFail());//不及格人数
			tds.add(pd.getTotal());//总人数
			tds.add(pd.getFailscale()+"%");//不及格率
			clmListTableValue.add(tds);
		}
		
		return clmListTableValue;
		
	}
	
	/**
	 * 成绩分布3Dpie
	 */
	public static List<List<String>> makeTableValue3Dpie(List<CourseResult> crList) {
		
		List<List<String>> crTableValue = new ArrayList<List<String>>();
		
		for(int i=0;i<crList.size();i++){
			List<String> tds = new ArrayList<String>();
			CourseResult cr = crList.get(i);
			tds.add(cr.getCjd());//成绩段
			tds.add(cr.getRs());//人数
			// Only the scale gets a % sign; the band and count are passed on as stored.
			tds.add(cr.getScale()+"%");//比例Scale
			crTableValue.add(tds);
		}
		
		return crTableValue;
	}
}
