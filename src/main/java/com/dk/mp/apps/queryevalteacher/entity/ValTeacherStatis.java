/*
 * Plain holder for one term's evaluation statistics. Average, highest, lowest and the term are all
 * strings, so callers must parse the scores before comparing or charting them.
 */
package com.dk.mp.apps.queryevalteacher.entity;

/**
 * 一个学期的评价统计: average, highest and lowest score.
 */
public class ValTeacherStatis {
	private String avg;
	private String max;
	private String min;
	private String semester;

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}
}
