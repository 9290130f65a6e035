/*
 * One Robolectric test follows the class branch of course statistics: the class list for a grade
 * and major, one class's per-course score bands by term, and the pie chart page of a course. Every
 * screen is built from the intent the previous one started, and each waits on the stub server's
 * CoursestatsData answer before asserting. The pie page draws by loading a javascript: URL, which
 * CoursestatsData.draws decodes into its chart JSON and table HTML.
 */
package com.dk.mp.apps.coursestats;

import static com.dk.mp.apps.coursestats.CoursestatsData.Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.test.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ClassItemActivityTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The row at list position (after the header), its texts joined by spaces. */
	private static String row(ListView list, int position, int... ids) {
		// Position 0 is the header, so data rows start at 1.
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// A space goes before every text but the first.
			sb.append(sb.length() == 0 ? "" : " ").append(text(v, id));
		}
		return sb.toString();
	}

	@Test
	public void classesShowTheirCourseBandsAndACourseDrawsItsPie() throws Exception {
		TestServer.start(CoursestatsData.json());
		// The same extras the class form sends for grade Y and major m1 in the current term.
		Intent query = new Intent().putExtra("grade", String.valueOf(Y)).putExtra("departmentid", "d1")
				.putExtra("majorid", "m1").putExtra("major", "计算机").putExtra("year", "2026-2027").putExtra("semester", "1");
		ClassItemActivity classes = Robolectric.buildActivity(ClassItemActivity.class, query).setup().get();
		final ListView classList = (ListView) classes.findViewById(R.id.listView);
		TestServer.waitFor(() -> classList.getAdapter() != null);
		// Two-digit year plus major, e.g. 2026 gives "26级计算机".
		assertEquals(String.format("%02d级计算机", Y % 100), text(classes.getWindow().getDecorView(), com.dk.mp.core.R.id.title));
		assertEquals(4, classList.getAdapter().getCount());
		// Both classes of m1 are listed, k3 too though its grade is Y-1.
		assertEquals("计科1班", row(classList, 1, R.id.classname));
		assertEquals("计科0班", row(classList, 2, R.id.classname));

		classList.performItemClick(null, 1, 0);
		Intent next = Shadows.shadowOf(classes).getNextStartedActivity();
		ClasscensusActivity census = Robolectric.buildActivity(ClasscensusActivity.class, next).setup().get();
		final ListView courses = (ListView) census.findViewById(R.id.listview);
		final View root = census.getWindow().getDecorView();
		TestServer.waitFor(() -> courses.getAdapter() != null);
		assertEquals("计科1班", text(root, com.dk.mp.core.R.id.title));
		assertEquals("2026-2027年第1学期", text(root, R.id.scoreana_xq));
		// k1's 高等数学 scores 95, 70, 50, 40: one good, one middle, two below, so 25%, 25% and 50%;
		// 程序设计 has only 88, counted middle.
		assertEquals("高等数学 25.0% 25.0% 50.0%", row(courses, 1, R.id.classname, R.id.good, R.id.mid, R.id.bad));
		assertEquals("程序设计 0.0% 100.0% 0.0%", row(courses, 2, R.id.classname, R.id.good, R.id.mid, R.id.bad));

		// A rightward fling (x 100 to 300) steps back to the previous term.
		census.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 100, 0), 2000, 0);
		TestServer.waitFor(() -> "2025-2026年第2学期".equals(text(root, R.id.scoreana_xq)));
		assertEquals(3, courses.getAdapter().getCount());
		// That term has only k1's 45 in 高等数学, so all of it is below.
		assertEquals("高等数学 0.0% 0.0% 100.0%", row(courses, 1, R.id.classname, R.id.good, R.id.mid, R.id.bad));

		courses.performItemClick(null, 1, 0);
		ClasscensusPicActivity pie = Robolectric.buildActivity(ClasscensusPicActivity.class,
				Shadows.shadowOf(census).getNextStartedActivity()).setup().get();
		final WebView web = (WebView) pie.findViewById(R.id.webview);
		assertEquals("file:///android_asset/www/stats/3dpie.html", Shadows.shadowOf(web).getLastLoadedUrl());
		assertSame(pie, Shadows.shadowOf(web).getJavascriptInterface("android"));
		// The page calls it; from target SDK 17 on, the bridge reaches only annotated methods.
		assertTrue(pie.getClass().getMethod("get3dPie").isAnnotationPresent(JavascriptInterface.class));
		// Called directly, standing in for the page's call, since no page script runs under
		// Robolectric.
		pie.get3dPie();
		TestServer.waitFor(() -> CoursestatsData.draws(Shadows.shadowOf(web).getLastLoadedUrl()) != null);
		String[] draws = CoursestatsData.draws(Shadows.shadowOf(web).getLastLoadedUrl());
		JSONObject chart = new JSONObject(draws[0]);
		assertEquals("2025-2026年第2学期", chart.getString("title"));
		assertEquals(3, chart.getJSONArray("data").length());
		assertEquals("60以下", chart.getJSONArray("data").getJSONObject(2).getString("name"));
		// The third slice, 60以下, holds the one failing score and the first slice holds none.
		assertEquals(1.0, chart.getJSONArray("data").getJSONObject(2).getDouble("value"), 0);
		assertEquals(0.0, chart.getJSONArray("data").getJSONObject(0).getDouble("value"), 0);
		assertEquals(true, draws[1].contains(">60以下</td><td style=\"font-size:30px;\">1</td><td style=\"font-size:30px;\">100.0%</td>"));
	}
}
