/*
 * Shows one course as two tabs: a detail tab that gets the course object and the caller's current
 * week, and a people tab that gets the course id and time.
 */
package com.dk.mp.apps.curriculum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.core.view.slideview.SlideActivity;

public class CourseActivity extends SlideActivity {

	public static TextView ddd;
	public static GridView grid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("课程信息");
		findView();
		// The "course" extra must be present, since its id and time are read below.
		CourseSchedule courseSchedule = (CourseSchedule)this.getIntent().getSerializableExtra("course");
		Intent intentCourseMsg = new Intent(this,CourseMsgActivity.class);
		Intent intentCoursePerson = new Intent(this,CoursePersonActivity.class);
		intentCourseMsg.putExtra("course", courseSchedule);
		// Falls back to week 0 when the caller supplies none.
		intentCourseMsg.putExtra("weekNo", getIntent().getIntExtra("weekNo", 0));
		intentCoursePerson.putExtra("idCourse", courseSchedule.getId());
		intentCoursePerson.putExtra("time", courseSchedule.getTime());
		setIndicator(0, intentCourseMsg);
		setIndicator(1, intentCoursePerson);
		initTabWidth();
	}
	
}
