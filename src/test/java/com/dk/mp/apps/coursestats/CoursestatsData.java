package com.dk.mp.apps.coursestats;

import java.util.Calendar;

/**
 * The tests' server data: 信息学院 (d1: 高等数学 c1, 程序设计 c2) with majors 计算机 m1 and 软件工程 m2,
 * 外语学院 (d2: 英美文学 c3) with 英语 m3, and 体育部 (d3) without courses. Classes k1 (m1) and k2 (m2)
 * are of this year's grade Y, k3 (m1) of grade Y-1. Current term 2026-2027/1.
 */
class CoursestatsData {
	static final int Y = Calendar.getInstance().get(Calendar.YEAR);

	/** Score rows: class, course, year, semester, student, name, score. */
	private static final String[] SCORES = {
			"k1 c1 2026-2027 1 s1 张一 95", "k1 c1 2026-2027 1 s2 张二 50", "k1 c1 2026-2027 1 s3 张三 70",
			"k1 c1 2026-2027 1 s4 张四 40", "k1 c2 2026-2027 1 s1 张一 88", "k2 c1 2026-2027 1 s5 李五 59",
			"k2 c1 2026-2027 1 s6 李六 80", "k2 c1 2026-2027 1 s7 李七 90", "k2 c2 2026-2027 1 s5 李五 30",
			"k3 c1 2026-2027 1 s8 王八 30", "k1 c1 2025-2026 2 s1 张一 45" };

	static String json() {
		StringBuilder scores = new StringBuilder();
		for (String row : SCORES) {
			String[] f = row.split(" ");
			scores.append(scores.length() == 0 ? "" : ",").append(String.format(
					"{'classid':'%s','courseid':'%s','year':'%s','semester':'%s','student':'%s','name':'%s','score':%s}",
					(Object[]) f));
		}
		return ("{'coursestats':{'semester':{'year':'2026-2027','semester':'1'},"
				+ "'departments':[{'id':'d1','name':'信息学院','courses':['c1','c2']},{'id':'d2','name':'外语学院','courses':['c3']},"
				+ "{'id':'d3','name':'体育部','courses':[]}],"
				+ "'courses':[{'id':'c1','name':'高等数学'},{'id':'c2','name':'程序设计'},{'id':'c3','name':'英美文学'}],"
				+ "'majors':[{'id':'m1','name':'计算机','department':'d1'},{'id':'m2','name':'软件工程','department':'d1'},"
				+ "{'id':'m3','name':'英语','department':'d2'}],"
				+ "'classes':[{'id':'k1','name':'计科1班','majorid':'m1','grade':'" + Y + "'},"
				+ "{'id':'k2','name':'软工1班','majorid':'m2','grade':'" + Y + "'},"
				+ "{'id':'k3','name':'计科0班','majorid':'m1','grade':'" + (Y - 1) + "'}],"
				+ "'scores':[" + scores + "]}}").replace('\'', '"');
	}

	/** The two arguments of the last javascript:draws('json','table rows') call, unescaped. */
	static String[] draws(String url) {
		String prefix = "javascript:draws('";
		if (url == null || !url.startsWith(prefix)) {
			return null;
		}
		String[] args = url.substring(prefix.length(), url.length() - 2).split("','");
		return new String[] { unescape(args[0]), unescape(args[1]) };
	}

	/** Undoes the escapes of a JavaScript string literal (\\uXXXX and \\x). */
	static String unescape(String js) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < js.length(); i++) {
			char c = js.charAt(i);
			if (c == '\\' && js.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(js.substring(i + 2, i + 6), 16));
				i += 5;
			} else if (c == '\\') {
				sb.append(js.charAt(++i));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
