/*
 * Shows a course's name, time, room and teacher, and lets the user add or cancel a reminder for
 * it. The reminder key built in getDetail uses the same format CurriculumManager looks up, so a
 * reminder set here marks the slot in the schedule. Tapping the notice opens AlermPut when no
 * reminder is stored, or asks to delete the stored one. Both outcomes are passed back to the
 * opening activity as an "alerm" result extra. A past course with no reminder disables the tap.
 */
package com.dk.mp.apps.curriculum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dk.mp.apps.curriculum.R;
import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.alerm.Alerm;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.activity.alerm.AlermPut;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.TimeUtils;

public class CourseMsgActivity extends MyActivity {

	public TextView name;
	public TextView time;
	public TextView room;
	public TextView teacher;
	public TextView notice;
	boolean hasAlerm;
	CourseSchedule courseSchedule;
	/**
	 * Set in getDetail; the click handlers rely on it being built there first.
	 */
	private String key;
	/**
	 * True while tapping the notice may add or cancel a reminder; getDetail clears it for a past
	 * course with no reminder.
	 */
	boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_curriculum_course);
		setTitle("课程详情");
		findView();
		// Must follow findView, because it writes into the text views found there.
		getDetail();
	}
	
	private void findView()
	{
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		room = (TextView) findViewById(R.id.room);
		teacher = (TextView) findViewById(R.id.teacher);
		notice = (TextView) findViewById(R.id.notice);
		
		notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(flag)
				{
					//点击添加提醒
					AlermDBHelper h = new AlermDBHelper(CourseMsgActivity.this);
					Alerm alerm = h.getAlermByKey(key);
					if(alerm!=null)
					{
						final AlertDialog alertDialog = new AlertDialog(CourseMsgActivity.this);
						alertDialog.show("温馨提示", "您确定要取消提醒吗", new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								alertDialog.cancel();
								AlermDBHelper h = new AlermDBHelper(CourseMsgActivity.this);
								h.deleteAlerm(key);
								flag=true;
								courseSchedule.setAlerm(false);
								setResult(RESULT_OK, new Intent().putExtra("alerm", false));
								notice.setText("点击添加提醒");
							}
						});
					}else {
						toAlarm();
					}
				}
			}
		});
		
		Button back = (Button)findViewById(R.id.back);
		// Exit animation used by backBut; 2 when the caller gives none.
		type=getIntent().getIntExtra("anim", 2);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backBut();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backBut();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	public void toAlarm()
	{
		Intent intent = new Intent();
		intent.putExtra("title", "课程提醒");
		intent.putExtra("key", key);
		intent.putExtra("content", courseSchedule.getName()+",上课的时间就要到了，不要迟到哦");
		intent.setClass(this, AlermPut.class);
		// Request code 1; onActivityResult does not check it, so any RESULT_OK is read as a saved
		// reminder.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.zoom_out_enter, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("RESULT_OK");
		Logger.info("requestCode："+requestCode);
		if(resultCode==RESULT_OK)
		{
			Logger.info("RESULT_OK");
			courseSchedule.setAlerm(true);
			setResult(RESULT_OK, new Intent().putExtra("alerm", true));
			AlermDBHelper h = new AlermDBHelper(CourseMsgActivity.this);
			// Reads back the alarm AlermPut stored under key and shows its time in place of the
			// prompt.
			notice.setText(h.getAlermByKey(key).getTime());
		}
	}
	
	private void backBut() {
		// Plays the exit animation chosen by the "anim" extra after finishing.
		finish();
		startAnim(type);
	}
	
	private void getDetail() {
		courseSchedule = (CourseSchedule)this.getIntent().getSerializableExtra("course");
		int currWeekNo = this.getIntent().getIntExtra("weekNo", 0);
		if(courseSchedule!=null) {
			hasAlerm = courseSchedule.isAlerm();
			key = "curriculum" + courseSchedule.getWeekNo() + courseSchedule.getIndex() + courseSchedule.getDay();
			name.setText(courseSchedule.getName());
			time.setText(courseSchedule.getTime());
			room.setText(courseSchedule.getRoom());
			teacher.setText(courseSchedule.getTeacher());
			// The day string must be numeric, or parseInt throws.
			int day = Integer.parseInt(courseSchedule.getDay());
			int weekNo = courseSchedule.getWeekNo();
			AlermDBHelper h = new AlermDBHelper(this);
			Alerm alerm = h.getAlermByKey(key);
			if(alerm!=null)
			{
				notice.setText(alerm.getTime());
			}else {
				// && binds tighter than ||, so the course is past if its week is earlier, or if it
				// is this week and today's weekday is later. With current week 5, course week 5 on
				// day 2 and today 4, the notice shows the course as already taken.
				if(currWeekNo>weekNo||currWeekNo==weekNo&&TimeUtils.getWeekDayByToday()>day)
				{
					flag = false;
					notice.setText("已上过该课程");
				}else {
					notice.setText("点击添加提醒");
				}
			}
		}
	}
}
