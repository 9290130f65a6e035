/*
 * Robolectric tests of the per-major fail-rate screen for one course and grade, built from the
 * extras query() gives, with data from CoursestatsData. The term label scoreana_xq is the wait
 * signal: each load, first or after a swipe, ends by setting it. The tests cover the rates and the
 * step into a major's failing students, swiping between terms and where swiping stops, and the
 * year-comparison chart drawn through a javascript: URL.
 */
package com.dk.mp.apps.coursestats;

import static com.dk.mp.apps.coursestats.CoursestatsData.Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.test.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoursefailScaleActivityTest {

	/** The extras the course form passes for grade Y, 信息学院 and 高等数学 in the current term. */
	private static Intent query() {
		return new Intent().putExtra("grade", String.valueOf(Y)).putExtra("departmentid", "d1")
				.putExtra("courseid", "c1").putExtra("course", "高等数学").putExtra("department", "信息学院")
				.putExtra("year", "2026-2027").putExtra("semester", "1");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The row at list position (after the header) as "major fail rate". */
	private static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		// Major name, number failing and fail rate.
		return text(v, R.id.scoreana_zy) + " " + text(v, R.id.scoreana_bjgrs) + " " + text(v, R.id.scoreana_bjgl);
	}

	private static void swipe(CoursefailScaleActivity a, float dx) {
		// Positive dx flings right, which the tests show steps to an earlier term; negative dx
		// steps back toward the current term.
		a.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300 + dx, 100, 0), dx * 10, 0);
	}

	private static void waitTerm(CoursefailScaleActivity a, String term) {
		TestServer.waitFor(() -> term.equals(text(a.getWindow().getDecorView(), R.id.scoreana_xq)));
	}

	@Test
	public void showsFailRatesPerMajorAndOpensAMajorsFailingStudents() throws Exception {
		TestServer.start(CoursestatsData.json());
		CoursefailScaleActivity a = Robolectric.buildActivity(CoursefailScaleActivity.class, query()).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listview1);
		waitTerm(a, "2026-2027年第1学期");
		assertEquals(String.format("%02d级高等数学", Y % 100), text(a.getWindow().getDecorView(), com.dk.mp.core.R.id.title));
		// Grade Y fails in 高等数学 this term: k1's 50 and 40 plus k2's 59 make 3; k3 is grade Y-1 and
		// left out.
		assertEquals("3人", text(a.getWindow().getDecorView(), R.id.scoreana_bjgzrs));
		assertEquals("计算机 2 50.0%", row(list, 1));
		// 计算机 2 of 4 is 50.0%, 软件工程 1 of 3 rounds to 33.3%.
		assertEquals("软件工程 1 33.3%", row(list, 2));

		// Position 2 is 软件工程, so its id m2 is passed on.
		list.performItemClick(null, 2, 0);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("m2", next.getStringExtra("id"));
		assertEquals("c1", next.getStringExtra("kcid"));
		assertEquals("2026-2027年第1学期", next.getStringExtra("xq"));
		CoursefailActivity failing = Robolectric.buildActivity(CoursefailActivity.class, next).setup().get();
		final ListView students = (ListView) failing.findViewById(R.id.listview);
		TestServer.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);
		View v = students.getAdapter().getView(1, null, students);
		// A score of 59 is listed as failing.
		assertEquals("s5 李五 59", text(v, R.id.studentid) + " " + text(v, com.dk.mp.core.R.id.name) + " " + text(v, R.id.txt_fenshu));
		assertEquals("2026-2027年第1学期", text(failing.getWindow().getDecorView(), R.id.grade));
	}

	@Test
	public void swipesStepThroughTermsButNeverPastTheFirst() throws Exception {
		TestServer.start(CoursestatsData.json());
		CoursefailScaleActivity a = Robolectric.buildActivity(CoursefailScaleActivity.class, query()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview1);
		waitTerm(a, "2026-2027年第1学期");

		swipe(a, 200);
		waitTerm(a, "2025-2026年第2学期");
		// 2025-2026/2 has only k1's 45, so one fails out of one.
		assertEquals("1人", text(a.getWindow().getDecorView(), R.id.scoreana_bjgzrs));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("计算机 1 100.0%", row(list, 1));

		swipe(a, 200);
		waitTerm(a, "2025-2026年第1学期");
		// A term without scores shows the txt message in place of the list.
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt).getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		swipe(a, 100);
		// No load starts on this swipe at 2025-2026/1, so no progress dialog shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		swipe(a, -200);
		waitTerm(a, "2025-2026年第2学期");
		assertEquals(View.VISIBLE, list.getVisibility());
		swipe(a, -200);
		waitTerm(a, "2026-2027年第1学期");
		swipe(a, -200);
		// Swiping left from the current term starts no load.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void yearComparisonDrawsTheRatePerGrade() throws Exception {
		TestServer.start(CoursestatsData.json());
		CoursefailScaleActivity a = Robolectric.buildActivity(CoursefailScaleActivity.class, query()).setup().get();
		a.findViewById(R.id.scoreana_njbj).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		CourselnbjActivity lnbj = Robolectric.buildActivity(CourselnbjActivity.class, next).setup().get();
		final WebView web = (WebView) lnbj.findViewById(R.id.webview);
		TestServer.waitFor(() -> CoursestatsData.draws(Shadows.shadowOf(web).getLastLoadedUrl()) != null);

		String[] draws = CoursestatsData.draws(Shadows.shadowOf(web).getLastLoadedUrl());
		JSONObject chart = new JSONObject(draws[0]);
		// Grade Y-1 has k3's 30 alone, 100%; grade Y counts all its 高等数学 scores over both terms, 4
		// fails of 8, 50%.
		assertEquals("[\"100.0\",\"50.0\"]", chart.getJSONArray("flow").toString());
		assertEquals("[\"" + (Y - 1) + "级\",\"" + Y + "级\"]", chart.getJSONArray("labels").toString());
		assertTrue(draws[1], draws[1].contains(">" + Y + "级</td><td style=\"font-size:30px;\">4</td>"
				+ "<td style=\"font-size:30px;\">8</td><td style=\"font-size:30px;\">50.0%</td>"));
		assertEquals("高等数学", text(lnbj.getWindow().getDecorView(), com.dk.mp.core.R.id.title));

		// Offline the page loads and nothing is asked.
		TestServer.offline();
		lnbj = Robolectric.buildActivity(CourselnbjActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("file:///android_asset/www/stats/line.html",
				Shadows.shadowOf((WebView) lnbj.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
