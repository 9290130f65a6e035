/*
 * Checks the score-analysis HTTP calls and the manager and JSON helpers that use their results,
 * with each test first pointing the test server at CoursestatsData's JSON. Majors are filtered by
 * department id, and the fetched semester feeds ScoreanalyseManager.checkSemester, which returns
 * false for a semester it has not seen just before and true for a repeat. Year-comparison data for
 * a department and course is turned by JsonUtil into an HTML table whose rows the test matches as
 * literal strings.
 */
package com.dk.mp.apps.coursestats;

import static com.dk.mp.apps.coursestats.CoursestatsData.Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dk.mp.apps.coursestats.entity.Semester;
import com.dk.mp.apps.coursestats.entity.Temp;
import com.dk.mp.apps.coursestats.http.ScoreanalyseHttp;
import com.dk.mp.apps.coursestats.manager.JsonUtil;
import com.dk.mp.apps.coursestats.manager.ScoreanalyseManager;
import com.dk.mp.test.TestServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calls no screen makes yet. */
@RunWith(RobolectricTestRunner.class)
public class ScoreanalyseHttpTest {
	/**
	 * Robolectric's application context, passed to every HTTP and manager call below.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void majorsOfADepartment() throws Exception {
		TestServer.start(CoursestatsData.json());
		List<Temp> majors = ScoreanalyseHttp.getMajors(context, "d1");
		assertEquals(2, majors.size());
		assertEquals("m2", majors.get(1).getId());
		assertEquals("软件工程", majors.get(1).getName());
		// An unknown department gives an empty list, so callers can take size() without a null
		// check.
		assertEquals(0, ScoreanalyseHttp.getMajors(context, "d9").size());
	}

	@Test
	public void semesterAndItsCacheCheck() throws Exception {
		TestServer.start(CoursestatsData.json());
		Semester s = ScoreanalyseHttp.getSemester(context);
		assertEquals("2026-2027", s.getYear());
		assertEquals("1", s.getSemester());
		// The first check of a semester returns false and the same semester again returns true;
		// changing only the semester number to "2" makes the next check false again.
		assertFalse(ScoreanalyseManager.checkSemester(s, context));
		assertTrue(ScoreanalyseManager.checkSemester(s, context));
		s.setSemester("2");
		assertFalse(ScoreanalyseManager.checkSemester(s, context));
		assertTrue(ScoreanalyseManager.checkSemester(s, context));

		TestServer.start("{}");
		// With an empty JSON object the call still returns a Semester, whose year is null.
		assertNull(ScoreanalyseHttp.getSemester(context).getYear());
	}

	@Test
	public void yearComparisonTable() throws Exception {
		TestServer.start(CoursestatsData.json());
		String table = JsonUtil.getCourseLnbjTable(ScoreanalyseHttp.getLnbj(context, "d1", "c1"));
		// The last cell is the first count over the second times 100, as the two rows show: 1 of 1
		// gives 100.0 and 4 of 8 gives 50.0; Y comes from CoursestatsData.
		assertTrue(table, table.contains("<td>" + (Y - 1) + "级</td><td>1</td><td>1</td><td>100.0</td>"));
		assertTrue(table, table.contains("<td>" + Y + "级</td><td>4</td><td>8</td><td>50.0</td>"));
		// Course c1 under department d2 has no row for grade Y.
		assertFalse(table, JsonUtil.getCourseLnbjTable(ScoreanalyseHttp.getLnbj(context, "d2", "c1")).contains(Y + "级"));
	}
}
