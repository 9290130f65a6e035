/*
 * Opens the screen that renders a week's timetable as an HTML table in the WebView keceng, then
 * swipes across it to change weeks. html() reads the last page loaded with a base URL, and swipe()
 * sends a down, move and up event along a horizontal line. Leftward swipes go to the next week,
 * rightward ones to the previous, and the title shows the week number.
 */
package com.dk.mp.apps.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.dk.mp.apps.curriculum.ui.MytempCurriculumActivity;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MytempCurriculumActivityTest {

	/**
	 * Set by the test before the helpers use it, since they are static.
	 */
	private static WebView web;

	private static String html() {
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		// Before any page is loaded this returns "", so waitFor can poll it safely.
		return page == null ? "" : page.data;
	}

	/** A horizontal swipe over the web view, from x1 to x2. */
	private static void swipe(float x1, float x2) {
		// The three events are 20 ms apart, with the move halfway between x1 and x2.
		long t = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, 100, 0));
	}

	@Test
	public void theWeekIsAnHtmlTableAndAFlingChangesItWithinTheTerm() throws Exception {
		TestServer.start(Timetable.data());
		MytempCurriculumActivity screen = Robolectric.buildActivity(MytempCurriculumActivity.class).setup().get();
		web = screen.keceng;
		TestServer.waitFor(() -> html().contains("今日课"));
		String row1 = "<tr><td>1</td>";
		// Lesson 1's row: its number, then seven day cells with today's course in today's column
		// only.
		for (int day = 1; day <= 7; day++) {
			row1 += "<td>" + (day == Timetable.TODAY ? "今日课" : "") + "</td>";
		}
		assertTrue(html(), html().contains(row1 + "</tr><tr><td>2</td>"));
		// The page has seven "<tr>" rows; splitting gives one more piece than matches.
		assertEquals(7, html().split("<tr>").length - 1);

		// A 200-pixel swipe to the left loads week 6 with the coming course.
		swipe(300, 100);
		TestServer.waitFor(() -> html().contains("下周课"));
		assertEquals("第6周", screen.getTitle().toString());
		// In week 6, the term's last week, a further 200-pixel swipe and a 50-pixel one leave the
		// title at 第6周.
		swipe(300, 100);
		swipe(300, 250);
		assertEquals("第6周", screen.getTitle().toString());
		// A swipe to the right returns to week 5.
		swipe(100, 300);
		TestServer.waitFor(() -> html().contains("今日课"));
		assertEquals("第5周", screen.getTitle().toString());
	}
}
