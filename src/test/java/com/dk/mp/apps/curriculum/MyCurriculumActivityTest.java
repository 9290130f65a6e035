/*
 * Runs MyCurriculumActivity against Timetable.data() and checks that a swipe hint dialog shows
 * only on the first open and closes when its image is tapped. It then loads weeks 5 and 6, swipes
 * forward and back while week 6 is still loading, opens today's course detail from the grid, sets
 * a reminder through AlermPut and hands the result back with CurriculumActivityTest.back, after
 * which the cell shows its mark.
 */
package com.dk.mp.apps.curriculum;

import static com.dk.mp.apps.curriculum.Timetable.TODAY;
import static com.dk.mp.apps.curriculum.Timetable.alermShown;
import static com.dk.mp.apps.curriculum.Timetable.cell;
import static com.dk.mp.apps.curriculum.Timetable.grid;
import static com.dk.mp.apps.curriculum.Timetable.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.apps.curriculum.ui.CourseMsgActivity;
import com.dk.mp.apps.curriculum.ui.MyCurriculumActivity;
import com.dk.mp.core.activity.alerm.AlermPut;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCurriculumActivityTest {

	/**
	 * ShadowDialog records every dialog shown in the test, loading dialogs included; this keeps
	 * only the others, here the swipe hint.
	 */
	private static List<Dialog> hints() {
		List<Dialog> hints = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!(d instanceof ProgressDialog)) {
				hints.add(d);
			}
		}
		return hints;
	}

	@Test
	public void pagesWithAHintOnceAndACourseOpensItsDetailWhoseResultSetsTheMark() throws Exception {
		StubServer server = TestServer.start(Timetable.data());
		MyCurriculumActivity screen = Robolectric.buildActivity(MyCurriculumActivity.class).setup().get();
		assertEquals(1, hints().size());
		ImageView hint = (ImageView) hints().get(0).findViewById(R.id.img);
		// The hint's image is the slide_horizontal drawable.
		assertEquals(R.drawable.slide_horizontal, shadowOf(hint.getDrawable()).getCreatedFromResId());
		hint.performClick();
		assertFalse(hints().get(0).isShowing());
		GridView week5 = grid(screen, 5);
		assertEquals("今日课", cell(week5, slot(1, TODAY)).getText().toString());
		// Week 5 must still show today's course after the late answer for week 6 arrives.
		Timetable.swipeOnAndBackWhileLoading(server, screen.viewpager);
		assertEquals("今日课", cell(grid(screen, 5), slot(1, TODAY)).getText().toString());
		screen.viewpager.setCurrentItem(5);
		grid(screen, 6);
		screen.viewpager.setCurrentItem(4);

		week5.performItemClick(week5.getChildAt(slot(1, TODAY)), slot(1, TODAY), 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(CourseMsgActivity.class.getName(), open.getComponent().getClassName());
		CourseSchedule course = (CourseSchedule) open.getSerializableExtra("course");
		assertEquals("今日课", course.getName());
		// The detail is told the week the course was opened from, 5.
		assertEquals(5, open.getIntExtra("weekNo", 0));
		// No reminder exists yet, so the mark is hidden before the round trip.
		assertFalse(alermShown(week5, slot(1, TODAY)));
		CourseMsgActivity detail = Robolectric.buildActivity(CourseMsgActivity.class, open).setup().get();
		detail.findViewById(R.id.notice).performClick();
		Intent put = shadowOf(detail).getNextStartedActivity();
		AlermPut picker = Robolectric.buildActivity(AlermPut.class, put).setup().get();
		picker.findViewById(R.id.ok).performClick();
		shadowOf(detail).receiveResult(put, shadowOf(picker).getResultCode(), null);
		CurriculumActivityTest.back(screen, detail);
		assertTrue(alermShown(week5, slot(1, TODAY)));

		// A second screen opened in the same test shows no new hint, so the count stays at 1.
		Robolectric.buildActivity(MyCurriculumActivity.class).setup();
		assertEquals(1, hints().size());
	}
}
