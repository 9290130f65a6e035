/*
 * Drives the timetable screen as the home screen starts it through AppUtil, against
 * Timetable.data(), a 6-week term now in week 5. The tests cover paging between weeks, cell
 * backgrounds by past, today and future, the reminder mark read from AlermDBHelper, weeks cached
 * for offline use, a failed reload, and the detail screen's reminder round trip through AlermPut.
 * open() and detail() take the intents the screens ask to start and build those activities with
 * Robolectric, and back() returns the detail's result to the grid screen so the mark is refreshed.
 */
package com.dk.mp.apps.curriculum;

import static com.dk.mp.apps.curriculum.Timetable.TODAY;
import static com.dk.mp.apps.curriculum.Timetable.alermShown;
import static com.dk.mp.apps.curriculum.Timetable.background;
import static com.dk.mp.apps.curriculum.Timetable.cell;
import static com.dk.mp.apps.curriculum.Timetable.grid;
import static com.dk.mp.apps.curriculum.Timetable.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.apps.curriculum.ui.CourseMsgActivity;
import com.dk.mp.apps.curriculum.ui.CurriculumActivity;
import com.dk.mp.core.activity.alerm.Alerm;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.activity.alerm.AlermPut;
import com.dk.mp.core.app.AppUtil;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CurriculumActivityTest {

	/** The timetable as the home screen's tap on app 1600000 opens it. */
	private CurriculumActivity open() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Under Robolectric the start is only recorded; getNextStartedActivity reads it back, so
		// the screen gets exactly the extras the home screen sends.
		new AppUtil(home).startActivity("1600000");
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(CurriculumActivity.class, intent).setup().get();
	}

	/** Clicks the course at that slot of the grid and opens the detail the click starts. */
	private CourseMsgActivity detail(CurriculumActivity screen, GridView grid, int position) {
		// The grid position doubles as the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return Robolectric.buildActivity(CourseMsgActivity.class, intent).setup().get();
	}

	@Test
	public void weekPagesShowTheCurrentWeekStyledByDateLoadEachWeekOnceAndStayOffline() throws Exception {
		StubServer server = TestServer.start(Timetable.data());
		Alerm alerm = new Alerm();
		// The key joins "curriculum", week 5, lesson 1 and today's weekday; the detail later sends
		// this same key to AlermPut, so the grid marks that cell on its first load.
		alerm.setKey("curriculum51" + TODAY);
		alerm.setTime("2030-01-01 08:00");
		new AlermDBHelper(RuntimeEnvironment.getApplication()).saveAlerm(alerm);
		CurriculumActivity screen = open();
		GridView week5 = grid(screen, 5);
		// One page per week of totalWeeks 6; the zero-based item 4 is week 5.
		assertEquals(6, screen.viewpager.getAdapter().getCount());
		assertEquals(4, screen.viewpager.getCurrentItem());
		assertEquals("第5周", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals("今日课", cell(week5, slot(1, TODAY)).getText().toString());
		// Today's course, the coming course in week 6 and the past course in week 4 each get a
		// different background drawable.
		assertEquals(R.drawable.popupsdk_big_button_press, background(cell(week5, slot(1, TODAY))));
		assertTrue(alermShown(week5, slot(1, TODAY)));
		assertFalse(alermShown(week5, slot(2, 1)));

		server.data().getJSONArray("curriculumCourses").getJSONObject(0).put("name", "改过名");
		screen.viewpager.setCurrentItem(5);
		GridView week6 = grid(screen, 6);
		assertEquals("下周课", cell(week6, slot(2, 1)).getText().toString());
		assertEquals(R.drawable.exam_list_bg_pressed, background(cell(week6, slot(2, 1))));
		screen.viewpager.setCurrentItem(3);
		assertEquals(R.drawable.biz_pc_account_login_btn_normal, background(cell(grid(screen, 4), slot(3, 7))));
		screen.viewpager.setCurrentItem(4);
		assertEquals("第5周", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		// The loading dialog from the first load is not shown again on returning to week 5.
		assertFalse("no second load of week 5", ShadowDialog.getLatestDialog().isShowing());
		assertEquals("今日课", cell(grid(screen, 5), slot(1, TODAY)).getText().toString());

		// A new screen opened offline still shows weeks 5 and 6, which it can only have from the
		// cache filled above.
		TestServer.offline();
		CurriculumActivity offline = open();
		assertEquals("今日课", cell(grid(offline, 5), slot(1, TODAY)).getText().toString());
		offline.viewpager.setCurrentItem(5);
		assertEquals("下周课", cell(grid(offline, 6), slot(2, 1)).getText().toString());
	}

	@Test
	public void offlineWithNothingCachedShowsNoPages() throws Exception {
		TestServer.start(Timetable.data());
		TestServer.offline();
		CurriculumActivity screen = open();
		// Gives the failed request time to return before the looper runs its result.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// With no cached term the pager never gets an adapter.
		assertNull(screen.viewpager.getAdapter());
	}

	@Test
	public void aFailedWeekRequestKeepsTheCachedWeekAndASwipeBackDuringALoadKeepsTheShownWeek() throws Exception {
		StubServer server = TestServer.start(Timetable.data());
		// The first screen loads week 5 so a cache exists before the term is removed.
		grid(open(), 5);
		// Without curriculumTerm the second screen's request cannot give the term, yet it still
		// shows 6 pages from the cache.
		server.data().remove("curriculumTerm");
		CurriculumActivity screen = open();
		GridView week5 = grid(screen, 5);
		assertEquals(6, screen.viewpager.getAdapter().getCount());

		// The next week's answer arrives only after the swipe back; week 5 must stay shown and
		// clickable.
		Timetable.swipeOnAndBackWhileLoading(server, screen.viewpager);
		assertEquals("今日课", cell(grid(screen, 5), slot(1, TODAY)).getText().toString());
		week5.performItemClick(week5.getChildAt(slot(1, TODAY)), slot(1, TODAY), 0);
		// The clicked cell and the course sent to the detail agree, so the grid's data was not
		// replaced by the late answer.
		assertEquals("今日课", ((CourseSchedule) shadowOf(screen).getNextStartedActivity().getSerializableExtra("course")).getName());
	}

	@Test
	public void courseDetailShowsTheCourseAndAddsThenRemovesItsReminder() throws Exception {
		TestServer.start(Timetable.data());
		CurriculumActivity screen = open();
		GridView week5 = grid(screen, 5);
		screen.viewpager.setCurrentItem(5);
		grid(screen, 6);
		screen.viewpager.setCurrentItem(4);
		CourseMsgActivity detail = detail(screen, week5, slot(1, TODAY));
		assertEquals("今日课", text(detail, R.id.name));
		assertEquals("08:00", text(detail, R.id.time));
		assertEquals("教101", text(detail, R.id.room));
		assertEquals("陈1", text(detail, R.id.teacher));
		// A future course with no reminder offers to add one.
		assertEquals("点击添加提醒", text(detail, R.id.notice));

		detail.findViewById(R.id.notice).performClick();
		Intent put = shadowOf(detail).getNextStartedActivity();
		// The detail sends the same key the grid checks, tying the mark to this cell.
		assertEquals("curriculum51" + TODAY, put.getStringExtra("key"));
		AlermPut picker = Robolectric.buildActivity(AlermPut.class, put).setup().get();
		picker.findViewById(R.id.ok).performClick();
		// The picker's result code is passed to the detail as the answer to its request.
		shadowOf(detail).receiveResult(put, shadowOf(picker).getResultCode(), null);
		// After saving, the notice shows the reminder time as yyyy-MM-dd HH:mm.
		assertTrue(text(detail, R.id.notice).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		back(screen, detail);
		assertTrue("the shown week's grid takes the mark", alermShown(week5, slot(1, TODAY)));

		// With a reminder set, a click opens a confirm dialog whose ok removes it from the
		// database.
		detail.findViewById(R.id.notice).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.dk.mp.core.R.id.ok).performClick();
		assertEquals("点击添加提醒", text(detail, R.id.notice));
		assertNull(new AlermDBHelper(detail).getAlermByKey("curriculum51" + TODAY));
		back(screen, detail);
		assertFalse(alermShown(week5, slot(1, TODAY)));

		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		// Leaving by the back key finishes with the push_right_in animation, as the back button
		// does in the next test.
		assertEquals(R.anim.push_right_in, shadowOf(detail).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void aPastCourseSaysSoAndTakesNoReminder() throws Exception {
		TestServer.start(Timetable.data());
		CurriculumActivity screen = open();
		grid(screen, 5);
		screen.viewpager.setCurrentItem(3);
		// Week 4, lesson 3, Sunday is the past course "上周课".
		CourseMsgActivity detail = detail(screen, grid(screen, 4), slot(3, 7));
		assertEquals("已上过该课程", text(detail, R.id.notice));
		detail.findViewById(R.id.notice).performClick();
		// A past course starts no reminder picker.
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(R.anim.push_right_in, shadowOf(detail).getPendingTransitionEnterAnimationResourceId());
	}

	/** Hands the detail's result back to the screen that opened it. */
	static void back(Activity screen, Activity detail) {
		// The detail's own intent stands in as the request, and idling the looper lets the
		// screen's result handler update the grid.
		shadowOf(screen).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the text of a TextView by id from the activity.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
