/*
 * One Robolectric test opens course statistics as the home screen does, by app id, and checks the
 * two tabs: labels 课程 and 班级, each a ScoreanalyseActivity child. Child "tab0" shows the course
 * form and "tab1" the class form, seen as ViewFlipper children 1 and 2.
 */
package com.dk.mp.apps.coursestats;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dk.mp.core.app.AppUtil;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CoursestatsTabActivityTest {

	@Test
	public void homeTapShowsCourseAndClassPages() throws Exception {
		TestServer.start(CoursestatsData.json());
		Activity home = Robolectric.setupActivity(Activity.class);
		new AppUtil(home).startActivity("3600000");
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		CoursestatsTabActivity tabs = Robolectric.buildActivity(CoursestatsTabActivity.class, intent).setup().get();
		final LocalActivityManager children = tabs.getLocalActivityManager();
		// Tab children are created after setup, so the test waits for the second one.
		TestServer.waitFor(() -> children.getActivity("tab1") != null);

		LinearLayout labels = (LinearLayout) tabs.findViewById(com.dk.mp.core.R.id.ll);
		assertEquals("课程", ((TextView) labels.getChildAt(0)).getText().toString());
		assertEquals("班级", ((TextView) labels.getChildAt(1)).getText().toString());
		for (int type = 1; type <= 2; type++) {
			ScoreanalyseActivity page = (ScoreanalyseActivity) children.getActivity("tab" + (type - 1));
			// The tab index is type minus 1, and each form flips to the child numbered by its
			// type.
			assertEquals(type, ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getDisplayedChild());
		}
	}
}
