/*
 * Checks ValTeacherHttpUtil against a stub server holding one teacher, one term name, two courses
 * and five evaluation rows. getValInfo gives the teacher, term and courses, each with its average
 * for that term, while getDetail returns a course's rows as term, index and score. listStatiss
 * gives per-term average, highest and lowest. The last test covers an unknown course and a stopped
 * server.
 */
package com.dk.mp.apps.queryevalteacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dk.mp.apps.queryevalteacher.entity.ValTeacherInfo;
import com.dk.mp.apps.queryevalteacher.entity.ValTeacherStatis;
import com.dk.mp.apps.queryevalteacher.http.ValTeacherHttpUtil;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValTeacherHttpUtilTest {
	/**
	 * Course c1 has three rows in 2025秋 and one in 2025春; c2 has only a 2025春 row, so nothing in
	 * the named term.
	 */
	private static final String DATA = "{\"valteacher\":{\"teacherName\":\"王老师\",\"semesterName\":\"2025秋\","
			+ "\"courses\":[{\"couseId\":\"c1\",\"courseName\":\"数学\"},{\"couseId\":\"c2\",\"courseName\":\"物理\"}],"
			+ "\"evaluations\":[" + row("c1", "2025秋", "态度", 92) + "," + row("c1", "2025秋", "方法", 85) + ","
			+ row("c1", "2025秋", "内容", 86) + "," + row("c1", "2025春", "态度", 70) + "," + row("c2", "2025春", "态度", 80) + "]}}";

	/**
	 * Builds one evaluation row as JSON, with the score unquoted as a number.
	 */
	private static String row(String course, String term, String index, int score) {
		return "{\"courseId\":\"" + course + "\",\"semester\":\"" + term + "\",\"index\":\"" + index + "\",\"score\":" + score + "}";
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void getValInfoGivesTheTeacherTermAndCoursesWithScoresToOneDecimal() throws Exception {
		TestServer.start(DATA);
		ValTeacherInfo info = new ValTeacherHttpUtil().getValInfo(context);
		assertEquals("王老师", info.getTeacherName());
		assertEquals("2025秋", info.getSemesterName());
		assertEquals(2, info.getTeacherCouses().size());
		assertEquals("数学", info.getTeacherCouses().get(0).getCourseName());
		assertEquals("c1", info.getTeacherCouses().get(0).getCouseId());
		// (92 + 85 + 86) / 3 = 87.67 in this term; the other term's 70 does not count.
		assertEquals("87.7", info.getTeacherCouses().get(0).getFenshu());
		// No evaluation this term: no score.
		assertNull(info.getTeacherCouses().get(1).getFenshu());
	}

	@Test
	public void getDetailGivesTheCoursesEvaluationTable() throws Exception {
		TestServer.start(DATA);
		String[][] table = new ValTeacherHttpUtil().getDetail(context, "c2");
		// The single evaluation of c2 gives two table rows, its values in the second.
		assertEquals(2, table.length);
		assertArrayEquals(new String[] { "2025春", "态度", "80" }, table[1]);
	}

	@Test
	public void listStatissGivesEachTermsAverageHighestAndLowest() throws Exception {
		TestServer.start(DATA);
		List<ValTeacherStatis> statis = new ValTeacherHttpUtil().listStatiss(context, "c1");
		assertEquals(2, statis.size());
		// The named term comes first; max and min keep whole numbers such as 92 and 85, while
		// 2025春, with only 70, averages 70.0.
		assertEquals("2025秋", statis.get(0).getSemester());
		assertEquals("87.7", statis.get(0).getAvg());
		assertEquals("92", statis.get(0).getMax());
		assertEquals("85", statis.get(0).getMin());
		assertEquals("70.0", statis.get(1).getAvg());
	}

	@Test
	public void unknownCourseAndNoServerGiveEmptyResults() throws Exception {
		StubServer server = TestServer.start(DATA);
		ValTeacherHttpUtil http = new ValTeacherHttpUtil();
		// An unknown course gives a null table but an empty statistics list.
		assertNull(http.getDetail(context, "c9"));
		assertTrue(http.listStatiss(context, "c9").isEmpty());

		// With the server stopped, getValInfo still returns an object, only with null fields.
		server.stop();
		ValTeacherInfo info = http.getValInfo(context);
		assertNull(info.getTeacherName());
		assertNull(info.getTeacherCouses());
		assertNull(http.getDetail(context, "c1"));
		assertTrue(http.listStatiss(context, "c1").isEmpty());
	}
}
