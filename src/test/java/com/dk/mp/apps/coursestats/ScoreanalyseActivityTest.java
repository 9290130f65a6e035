/*
 * Robolectric tests of the course-statistics query form, which the type extra turns into the
 * course form (1) or the class form (2). Departments and their courses or majors come from the
 * stub server; picking a department refills the dependent spinner through its selection listener,
 * which is why pick() idles the main looper after each selection. The button then starts the next
 * screen with the chosen ids, or shows a toast when a required spinner is empty.
 */
package com.dk.mp.apps.coursestats;

import static com.dk.mp.apps.coursestats.CoursestatsData.Y;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import com.dk.mp.test.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreanalyseActivityTest {

	private ScoreanalyseActivity form(int type) {
		return Robolectric.buildActivity(ScoreanalyseActivity.class,
				new Intent().putExtra("type", type)).setup().get();
	}

	private static List<Object> items(Spinner s) {
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < s.getCount(); i++) {
			l.add(s.getItemAtPosition(i));
		}
		return l;
	}

	private static void pick(Spinner s, int position) {
		s.setSelection(position);
		// Runs the pending selection callback so dependent spinners are refilled before the next
		// assertion.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void courseFormNarrowsCoursesAndOpensFailRates() throws Exception {
		TestServer.start(CoursestatsData.json());
		ScoreanalyseActivity a = form(1);
		final Spinner grade = (Spinner) a.findViewById(R.id.spinner1);
		final Spinner department = (Spinner) a.findViewById(R.id.spinner2);
		final Spinner course = (Spinner) a.findViewById(R.id.spinner3);
		TestServer.waitFor(() -> department.getCount() == 3 && course.getCount() == 2);
		// Grades are the current year and the four before it, newest first.
		assertEquals(Arrays.asList(Y + "级", (Y - 1) + "级", (Y - 2) + "级", (Y - 3) + "级", (Y - 4) + "级"), items(grade));
		assertEquals(Arrays.asList("信息学院", "外语学院", "体育部"), items(department));
		assertEquals(Arrays.asList("高等数学", "程序设计"), items(course));

		pick(department, 1);
		assertEquals(Arrays.asList("英美文学"), items(course));
		a.findViewById(R.id.btn).performClick();
		assertEquals("c3", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("courseid"));
		// 体育部 has no courses, so the course spinner empties and the button refuses.
		pick(department, 2);
		assertEquals(0, course.getCount());
		a.findViewById(R.id.btn).performClick();
		assertEquals("课程不能为空", ShadowToast.getTextOfLatestToast());

		// The department goes first because picking it refills the course spinner, which would
		// undo an earlier course pick.
		pick(department, 0);
		pick(grade, 1);
		pick(course, 1);
		a.findViewById(R.id.btn).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(CoursefailScaleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(Y - 1), next.getStringExtra("grade"));
		assertEquals("d1", next.getStringExtra("departmentid"));
		assertEquals("c2", next.getStringExtra("courseid"));
		assertEquals("程序设计", next.getStringExtra("course"));
		// Year and semester come from the server's current term, not from the form.
		assertEquals("2026-2027", next.getStringExtra("year"));
		assertEquals("1", next.getStringExtra("semester"));
	}

	@Test
	public void classFormNarrowsMajorsAndOpensClasses() throws Exception {
		TestServer.start(CoursestatsData.json());
		ScoreanalyseActivity a = form(2);
		final Spinner department = (Spinner) a.findViewById(R.id.spinner5);
		final Spinner major = (Spinner) a.findViewById(R.id.spinner6);
		TestServer.waitFor(() -> department.getCount() == 3 && major.getCount() == 2);
		assertEquals(Arrays.asList("计算机", "软件工程"), items(major));
		pick(department, 1);
		assertEquals(Arrays.asList("英语"), items(major));
		a.findViewById(R.id.btn).performClick();
		assertEquals("m3", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("majorid"));
		pick(department, 2);
		a.findViewById(R.id.btn).performClick();
		assertEquals("专业不能为空", ShadowToast.getTextOfLatestToast());

		pick(department, 0);
		pick(major, 1);
		a.findViewById(R.id.btn).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(ClassItemActivity.class.getName(), next.getComponent().getClassName());
		// The grade spinner was left at its first item, this year.
		assertEquals(String.valueOf(Y), next.getStringExtra("grade"));
		assertEquals("m2", next.getStringExtra("majorid"));
		assertEquals("软件工程", next.getStringExtra("major"));
		assertEquals("2026-2027", next.getStringExtra("year"));
		assertEquals("1", next.getStringExtra("semester"));
	}

	@Test
	public void serverWithoutDepartmentsLeavesGradesOnlyAndRefusesTheQuery() throws Exception {
		// Without coursestats data there are no departments, but the grade spinner still fills.
		TestServer.start("{}");
		ScoreanalyseActivity a = form(1);
		final Spinner grade = (Spinner) a.findViewById(R.id.spinner1);
		TestServer.waitFor(() -> grade.getCount() == 5);
		assertEquals(0, ((Spinner) a.findViewById(R.id.spinner2)).getCount());
		a.findViewById(R.id.btn).performClick();
		assertEquals("院系不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Shadows.shadowOf(a).getNextStartedActivity());
	}
}
