/*
 * Opens the score screen the way the home screen does, through AppUtil with app code 400000, and
 * checks its two tabs against a stub server holding two terms of courses. The all-scores tab shows
 * each term as a block with coloured scores and retake marks, and the failed tab shows only failed
 * courses. The last two tests cover the offline case and an empty reply. The helpers walk the tab
 * layout, where term blocks alternate with dividers and so do course rows inside each block.
 */
package com.dk.mp.apps.queryscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.apps.queryscore.ui.ScoreMainActivity;
import com.dk.mp.core.app.AppUtil;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScoreMainActivityTest {
	/**
	 * The current term 2025秋 holds 数学 failed at 59 with a retake of 60, 英语 at 74 and 体育 at 75;
	 * 2025春 holds 物理 at 90.5.
	 */
	private static final String DATA = "{\"queryscore\":["
			+ "{\"title\":\"2025秋\",\"thisSemester\":\"1\",\"list\":[" + course("数学", "59", "60") + "," + course("英语", "74", "")
			+ "," + course("体育", "75", "") + "]},"
			+ "{\"title\":\"2025春\",\"thisSemester\":\"0\",\"list\":[" + course("物理", "90.5", "") + "]}]}";

	private static String course(String name, String score, String bukao) {
		return "{\"mingcheng\":\"" + name + "\",\"xingzhi\":\"必修\",\"leixing\":\"考试\",\"xuefen\":\"3\",\"fenshu\":\"" + score
				+ "\",\"bukao\":\"" + bukao + "\"}";
	}

	private ScoreMainActivity openFromHome() {
		// Starts from a plain activity and builds the score screen from the intent AppUtil
		// started, so whatever AppUtil puts in that intent reaches the screen.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new AppUtil(home).startActivity("400000");
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ScoreMainActivity.class, intent).setup().get();
	}

	private static LinearLayout terms(ScoreMainActivity host, int tab) {
		// Looks up the term container of the tab0 or tab1 page inside the host.
		return (LinearLayout) host.getLocalActivityManager().getActivity("tab" + tab).findViewById(R.id.ll);
	}

	/** The course rows of the term block at index (course rows and dividers alternate). */
	private static ViewGroup row(LinearLayout terms, int term, int course) {
		// Term blocks alternate with dividers as well, so term 1 sits at child 2.
		ViewGroup lis = (ViewGroup) terms.getChildAt(term * 2).findViewById(R.id.lis);
		return (ViewGroup) lis.getChildAt(course * 2);
	}

	private static TextView text(ViewGroup row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void allScoresTabGroupsByTermAndColoursEachScore() throws Exception {
		TestServer.start(DATA);
		ScoreMainActivity host = openFromHome();
		assertEquals("成绩查询", ((TextView) host.findViewById(R.id.title)).getText().toString());
		ViewGroup tabs = (ViewGroup) host.findViewById(R.id.ll);
		assertEquals("全部成绩", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("挂科信息", ((TextView) tabs.getChildAt(1)).getText().toString());

		final LinearLayout all = terms(host, 0);
		// Two terms, each followed by a divider, give four children.
		TestServer.waitFor(() -> all.getChildCount() == 4);
		assertEquals("2025秋", ((TextView) all.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		assertEquals("2025春", ((TextView) all.getChildAt(2).findViewById(R.id.tv)).getText().toString());
		// Colours come from resources: 59 shows red, 74 orange, 75 and 90.5 green; the retake
		// score shows orange, and a missing retake shows --.
		int red = host.getResources().getColor(R.color.likeRed);
		int orange = host.getResources().getColor(R.color.oran);
		int green = host.getResources().getColor(R.color.likeGreen);
		ViewGroup failed = row(all, 0, 0);
		assertEquals("数学", text(failed, R.id.mingcheng).getText().toString());
		assertEquals(red, text(failed, R.id.fenshu).getCurrentTextColor());
		assertEquals("60", text(failed, R.id.bukao).getText().toString());
		assertEquals(orange, text(failed, R.id.bukao).getCurrentTextColor());
		assertEquals(orange, text(row(all, 0, 1), R.id.fenshu).getCurrentTextColor());
		assertEquals("--", text(row(all, 0, 1), R.id.bukao).getText().toString());
		assertEquals(green, text(row(all, 0, 2), R.id.fenshu).getCurrentTextColor());
		assertEquals("物理", text(row(all, 1, 0), R.id.mingcheng).getText().toString());
		assertEquals(green, text(row(all, 1, 0), R.id.fenshu).getCurrentTextColor());
	}

	@Test
	public void failedTabListsOnlyFailedCourses() throws Exception {
		TestServer.start(DATA);
		ScoreMainActivity host = openFromHome();
		((ViewGroup) host.findViewById(R.id.ll)).getChildAt(1).performClick();
		final LinearLayout failed = terms(host, 1);
		// Only 2025秋 has a failure, so one block and its divider; the block holds a single course
		// row.
		TestServer.waitFor(() -> failed.getChildCount() == 2);
		assertEquals("2025秋", ((TextView) failed.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		ViewGroup lis = (ViewGroup) failed.getChildAt(0).findViewById(R.id.lis);
		assertEquals(1, lis.getChildCount());
		assertEquals("数学", text(row(failed, 0, 0), R.id.mingcheng).getText().toString());
	}

	@Test
	public void offlineAllScoresTabAsksNothingAndShowsNoDialog() throws Exception {
		TestServer.start(DATA);
		// After TestServer.offline the all-scores tab loads nothing and no loading dialog appears.
		TestServer.offline();
		ScoreMainActivity host = openFromHome();
		// The failed tab asks the server without checking the network: once it shows, tab 0 would have too.
		final LinearLayout failed = terms(host, 1);
		TestServer.waitFor(() -> failed.getChildCount() == 2);
		assertEquals(0, terms(host, 0).getChildCount());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void nothingToShowLeavesBothTabsEmptyAndClosesTheDialog() throws Exception {
		TestServer.start("{}");
		ScoreMainActivity host = openFromHome();
		// An empty reply still shows a dialog while loading, and it closes once the reply is in.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		TestServer.waitFor(() -> !dialog.isShowing());
		// The sleep and idle give late work on the main thread time to run before the empty counts
		// are read.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(0, terms(host, 0).getChildCount());
		assertEquals(0, terms(host, 1).getChildCount());
	}
}
