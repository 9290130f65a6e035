/*
 * Lets a user pick grade, department and course, or grade, department and major, then opens
 * CoursefailScaleActivity or ClassItemActivity with that choice. onCreate reads the type extra to
 * pick the visible flipper page. getList then fetches a Manager on a worker thread, fills the name
 * lists njs, yxs, zys and kcs, and posts message 0 so the handler binds all six spinners on the
 * main thread. Department selections rebuild zys or kcs and post message 1 or 2 to rebind one
 * spinner. The query button maps selected positions back into the entity lists, so each name list
 * must match its entity list index for index.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.dk.mp.apps.coursestats.entity.Manager;
import com.dk.mp.apps.coursestats.entity.Semester;
import com.dk.mp.apps.coursestats.entity.Specialty;
import com.dk.mp.apps.coursestats.entity.Temp;
import com.dk.mp.apps.coursestats.http.ScoreanalyseHttp;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.spinner.MpSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 成绩分析主页面
 */
@SuppressLint("HandlerLeak")
public class ScoreanalyseActivity extends MyActivity{
	private Context context = this;
	private ViewFlipper viewFlipper;
	private MpSpinner spinner1, spinner2, spinner3, spinner4, spinner5, spinner6;
	/**
	 * Backing data for the spinners; njs and yxs keep the index order of grades and departments,
	 * so a spinner position can index the entity list directly.
	 */
	private ArrayList<String> njs = new ArrayList<String>();    // 年级
	private ArrayList<String> yxs = new ArrayList<String>();    // 院系
	private ArrayList<String> kcs = new ArrayList<String>();    // 课程
	private ArrayList<String> zys = new ArrayList<String>();    // 专业
	private Button btn;
	private Manager manager = null;
	private List<Temp> grades, departments, courses;// 年级、院系、课程表
	private List<Specialty> majors; // 专业
	private Semester s; // 当前学年学期
	/**
	 * Id of the department last chosen in spinner2 or spinner5; both listeners overwrite it, and
	 * getMajors and getCourse filter by it.
	 */
	private String departmentid = "1";
	/**
	 * Type 1 uses spinners 1 to 3 and opens CoursefailScaleActivity; any other value uses spinners
	 * 4 to 6 and opens ClassItemActivity.
	 */
	private int type = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_scoreanalysemain);
		findView();
		type = getIntent().getIntExtra("type", 1);
		changeView(1, type);
		getList();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Message 0 binds
	 * all six spinners after getList, message 1 rebinds the major spinner and message 2 the course
	 * spinner. Every message also hides the progress dialog shown by getList.
	 */
	private Handler handler = new Handler()
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg)
		{
			ArrayAdapter<String> aAdapter;
			hideProgressDialog();
			switch (msg.what)
			{
			case 0:
				spinner1.setList(njs);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, njs);
				spinner1.setAdapter(aAdapter);
				
				spinner2.setList(yxs);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, yxs);
				spinner2.setAdapter(aAdapter);
				
				spinner3.setList(kcs);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, kcs);
				spinner3.setAdapter(aAdapter);
				
				// Both forms share the grade and department lists, so spinners 4 and 5 get the
				// same lists as spinners 1 and 2.
				spinner4.setList(njs);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, njs);
				spinner4.setAdapter(aAdapter);
				
				spinner5.setList(yxs);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, yxs);
				spinner5.setAdapter(aAdapter);
				
				spinner6.setList(zys);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, zys);
				spinner6.setAdapter(aAdapter);
				break;
			case 1:
				spinner6.setList(zys);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, zys);
				spinner6.setAdapter(aAdapter);
				break;
			case 2:
				spinner3.setList(kcs);
				aAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, kcs);
				spinner3.setAdapter(aAdapter);		
				break;
			}
		}
	};
	
	public void getList(){
		showProgressDialog(context);
		// Network work runs off the main thread, and its results reach the views only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				manager = ScoreanalyseHttp.getManager(context);
				
				grades = getYear();
				departments = manager.getDepartments();
				majors = manager.getMajor();
				courses = manager.getCourse();
				s = manager.getSemester();// 得到当前学年学期
				
				// The lists are appended to without clearing, so this relies on getList running
				// once, from onCreate.
				int i;
				if(grades != null){
					for(i = 0;i < grades.size();i++)
						njs.add(grades.get(i).getName());
				}
				if(departments != null){
					for(i = 0;i < departments.size();i++)
						yxs.add(departments.get(i).getName());
				}
				// At first only majors of the first department are listed: a major matches when
				// getDepartmentName equals that department's id, and nothing is added while
				// departments is empty.
				if(majors != null){
					for(i = 0;i < majors.size();i++){
						if(departments.size() > 0 && majors.size() > 0 && majors.get(i).getDepartmentName().equals(departments.get(0).getId()))
							zys.add(majors.get(i).getSpecialtyName());
					}
				}
				if(courses != null){
					for(i = 0;i < courses.size();i++)
						kcs.add(courses.get(i).getName());
				}
				// Sent only after every list is filled, so the handler binds complete data.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 初始化控件
	 */
	public void findView(){
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		spinner1 = (MpSpinner) findViewById(R.id.spinner1);
		spinner2 = (MpSpinner) findViewById(R.id.spinner2);
		spinner3 = (MpSpinner) findViewById(R.id.spinner3);
		spinner4 = (MpSpinner) findViewById(R.id.spinner4);
		spinner5 = (MpSpinner) findViewById(R.id.spinner5);
		spinner6 = (MpSpinner) findViewById(R.id.spinner6);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(btnClick);
		
		spinner5.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 indexes departments directly because yxs was built in the same order.
				departmentid = departments.get(arg2).getId();
				getMajors();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				departmentid = departments.get(arg2).getId();
				getCourse();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * 切换显示的界面
	 */
	private void changeView(int clickTag, int t) {
		// Moving to a higher child index uses the right push animations, otherwise the left ones.
		// From onCreate clickTag is 1, so type 1 shows child 1 with the left animations.
		if (clickTag < t) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_right_out));
	    } else {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_out));
	    }
		viewFlipper.setDisplayedChild(t);
	}
	
	/**
	 * 查询按钮点击监听
	 */
	private OnClickListener btnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(type == 1){
				if(!StringUtils.isNotEmpty(spinner1.getSelectedItem()+"")){
					showMessage("年级不能为空");
				}else if(!StringUtils.isNotEmpty(spinner2.getSelectedItem()+"")){
					showMessage("院系不能为空");
				}else if(!StringUtils.isNotEmpty(spinner3.getSelectedItem()+"")){
					showMessage("课程不能为空");
				}else{
					Intent intent = new Intent();
					// Spinner positions map straight into grades and departments; the grade id is
					// the year string built by getYear.
					intent.putExtra("grade", grades.get(spinner1.getSelectedItemPosition()).getId()+"");
					intent.putExtra("departmentid", departments.get(spinner2.getSelectedItemPosition()).getId());
					// The spinner lists only the department's courses, so the id is found by name.
					String courseid = null;
					// If several courses share the selected name, the last one wins; courseid
					// stays null when none matches.
					for (Temp c : courses) if (c.getName().equals(spinner3.getSelectedItem())) courseid = c.getId();
					intent.putExtra("courseid", courseid);
					intent.putExtra("course", spinner3.getSelectedItem()+"");
					intent.putExtra("year", s.getYear());
					intent.putExtra("semester", s.getSemester());
					intent.putExtra("department", spinner2.getSelectedItem()+"");
					intent.setClass(context, CoursefailScaleActivity.class);
					startActivity(intent);
				}
			}else{
				if(!StringUtils.isNotEmpty(spinner4.getSelectedItem()+"")){
					 showMessage("年级不能为空");
				}else if(!StringUtils.isNotEmpty(spinner5.getSelectedItem()+"")){
					 showMessage("院系不能为空");
				}else if(!StringUtils.isNotEmpty(spinner6.getSelectedItem()+"")){
					showMessage("专业不能为空");
				}else{
					Intent intent = new Intent();
					intent.putExtra("grade", grades.get(spinner4.getSelectedItemPosition()).getId()+"");
					intent.putExtra("departmentid", departments.get(spinner5.getSelectedItemPosition()).getId());
					// The spinner lists only the department's majors, so the id is found by name.
					String majorid = null;
					// Requiring the selected department as well as the name keeps a same-named
					// major from another department from supplying the id.
					for (Specialty m : majors) if (m.getDepartmentName().equals(departments.get(spinner5.getSelectedItemPosition()).getId()) && m.getSpecialtyName().equals(spinner6.getSelectedItem())) majorid = m.getId();
					intent.putExtra("majorid", majorid);
					intent.putExtra("major", spinner6.getSelectedItem()+"");
					intent.putExtra("semester", s.getSemester());
					intent.putExtra("year", s.getYear());
					intent.setClass(context, ClassItemActivity.class);
					startActivity(intent);
				}
			}
			
		}
	};
	
	/**
	 * 得到以当前年份为标准的五学年
	 * 
	 * @return 结果list
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Temp> getYear(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String date = sdf.format(new Date());
		List<Temp> list = new ArrayList<Temp>();
		// Starts one ahead because each pass uses year - 1 before decrementing. For a formatted
		// year Y the entries are Y, Y-1, down to Y-4, newest first, named like "Y级".
		int year = Integer.parseInt(date) + 1;
		for(int i = 0;i < 5;i++){
			Temp t = new Temp();
			t.setId((year - 1)+"");
			t.setName((year - 1) + "级");
			list.add(t);
			year -= 1;
		}
		return list;
	}
	
	/**
	 * 随着院系的变化动态变化专业
	 */
	public void getMajors(){
		// Cleared and refilled from all majors on every department change, then message 1 makes
		// the handler rebind spinner6.
		zys.clear();
		for(int i = 0;i < majors.size();i++){
			if(majors.get(i).getDepartmentName().equals(departmentid))
				zys.add(majors.get(i).getSpecialtyName());
		}
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * 随着院系变化动态变化课程
	 */
	public void getCourse(){
		// Takes the selected department's getCourseId list and resolves each id to a name against
		// courses. The order follows that id list, and an id with no matching course adds nothing.
		kcs.clear();
		for(int i = 0;i < departments.size();i++){
			if(departments.get(i).getId().equals(departmentid)){
				List<String> courseId = departments.get(i).getCourseId();
				for(int j = 0;j < courseId.size();j++){
					for(int z = 0;z < courses.size();z++){
						if(courseId.get(j).equals(courses.get(z).getId())){
							kcs.add(courses.get(z).getName());
						}
					}
				}
			}
		}
		handler.sendEmptyMessage(2);
	}

}
