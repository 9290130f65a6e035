package com.dk.mp.apps.curriculum;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dk.mp.apps.curriculum.ui.SourcePanel;
import com.dk.mp.core.util.TimeUtils;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The timetable tests' data, relative to today, and their look into a week's grid. */
class Timetable {
	/** Today's weekday, 1 = Monday. */
	static final int TODAY = TimeUtils.getWeekDayByToday();

	/**
	 * A 6-week term now in week 5: today's course (week 5, lesson 1, today), a coming one (week 6,
	 * lesson 2, Monday), a past one (week 4, lesson 3, Sunday); two people in today's course.
	 */
	static String data() {
		String start = LocalDate.now().minusDays(TODAY - 1).minusWeeks(4).toString();
		return "{\"curriculumTerm\":{\"start\":\"" + start + "\",\"totalWeeks\":6},\"curriculumCourses\":["
				+ course("t", "今日课", "5", TODAY, 1) + "," + course("n", "下周课", "6", 1, 2) + ","
				+ course("p", "上周课", "1-4", 7, 3) + "],\"curriculumPersons\":[" + person("t", "张三") + ","
				+ person("t", "李四") + "," + person("n", "王五") + "]}";
	}

	private static String course(String id, String name, String weeks, int day, int index) {
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"weeks\":\"" + weeks + "\",\"day\":\"" + day
				+ "\",\"index\":\"" + index + "\",\"period\":\"\",\"place\":\"\",\"room\":\"教" + index
				+ "01\",\"teacher\":\"陈" + index + "\",\"codeIndex\":\"\",\"time\":\"" + String.format("%02d:00", 7 + index) + "\"}";
	}

	private static String person(String course, String name) {
		return "{\"idCourse\":\"" + course + "\",\"name\":\"" + name + "\",\"uid\":\"u" + name.hashCode()
				+ "\",\"photo\":\"${root}img/p.png\"}";
	}

	/** The grid position of a lesson (1 … 7) on a day (1 … 7). */
	static int slot(int index, int day) {
		return (index - 1) * 7 + day - 1;
	}

	/** The screen's grid of that week, once it shows its 49 slots. */
	@SuppressWarnings("unchecked")
	static SourcePanel grid(Object screen, final int week) throws Exception {
		Field f = screen.getClass().getDeclaredField("grids");
		f.setAccessible(true);
		final List<SourcePanel> grids = (List<SourcePanel>) f.get(screen);
		TestServer.waitFor(() -> grids.size() >= week && grids.get(week - 1).getAdapter() != null
				&& grids.get(week - 1).getChildCount() == 49);
		// the page's first load may start twice (the first commit's setCurrentItem and its own
		// call): let the second land too
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		return grids.get(week - 1);
	}

	/** Swipes from the shown week to the next and back while the server holds the next week's answer. */
	static void swipeOnAndBackWhileLoading(StubServer server, ViewPager pager) throws Exception {
		int shown = pager.getCurrentItem();
		synchronized (server) {
			pager.setCurrentItem(shown + 1);
			Thread.sleep(300);
			pager.setCurrentItem(shown);
		}
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static TextView cell(GridView grid, int position) {
		return (TextView) grid.getChildAt(position).findViewById(R.id.sunday);
	}

	static boolean alermShown(GridView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.alerm).getVisibility() == View.VISIBLE;
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
