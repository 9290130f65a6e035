/*
 * Opens CourseActivity for a hand-built course from week 5 with weekNo 6 as the current week, then
 * inspects the two activities it hosts through its LocalActivityManager. "tab0" shows the course's
 * name and the notice that it is already past. "tab1" fills its people list from the test server
 * asynchronously, so the test polls until the adapter is set. Clicking the second child of the tab
 * strip "ll" moves the pager to page 1.
 */
package com.dk.mp.apps.curriculum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.apps.curriculum.entity.Person;
import com.dk.mp.apps.curriculum.ui.CourseActivity;
import com.dk.mp.apps.curriculum.ui.CoursePersonActivity;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

	@Test
	public void twoTabsShowTheCourseAndItsPeople() throws Exception {
		// Timetable.data() lists two people for course id "t" and one for "n", so a count of 2
		// shows the list is filtered by the course id set below.
		TestServer.start(Timetable.data());
		CourseSchedule course = new CourseSchedule();
		course.setId("t");
		course.setName("今日课");
		course.setTime("08:00");
		course.setDay("" + Timetable.TODAY);
		course.setIndex("1");
		course.setWeekNo(5);
		// Opened in week 6, the course of week 5 is past.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("course", course).putExtra("weekNo", 6);
		CourseActivity host = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
		assertEquals("课程信息", ((TextView) host.findViewById(R.id.title)).getText().toString());
		Activity detail = host.getLocalActivityManager().getActivity("tab0");
		assertEquals("今日课", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("已上过该课程", ((TextView) detail.findViewById(R.id.notice)).getText().toString());

		// The people tab's listView field is read directly; it is final so the waitFor lambda can
		// capture it.
		final ListView people = ((CoursePersonActivity) host.getLocalActivityManager().getActivity("tab1")).listView;
		// Before the load finishes the adapter is null, so asserting on the count without waiting
		// would fail.
		TestServer.waitFor(() -> people.getAdapter() != null);
		assertEquals(2, people.getAdapter().getCount());
		assertEquals("张三", ((Person) people.getAdapter().getItem(0)).getName());
		assertEquals("李四", ((Person) people.getAdapter().getItem(1)).getName());
		// The embedded people tab has no back button of its own.
		assertEquals(null, host.getLocalActivityManager().getActivity("tab1").findViewById(R.id.back));

		((android.view.ViewGroup) host.findViewById(R.id.ll)).getChildAt(1).performClick();
		// Runs the main looper's queued work so the click's page change has landed before
		// getCurrentItem is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((android.support.v4.view.ViewPager) host.findViewById(R.id.pager)).getCurrentItem());
	}
}
