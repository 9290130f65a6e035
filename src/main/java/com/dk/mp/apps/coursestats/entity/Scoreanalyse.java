/*
 * Plain holder for one row of fail statistics, with every value a string. Nothing here is derived,
 * so failscale is whatever was set, not fail divided by total.
 */
package com.dk.mp.apps.coursestats.entity;

/**
 * 不及格统计的一行：专业（或年级）、不及格人数、不及格率、总人数。
 */
public class Scoreanalyse {
	private String id;
	private String major;
	private String fail;
	private String failscale;
	private String grade;
	/**
	 * With fail "3" and total "40", nothing in this class computes the 7.5% ratio; it must be set
	 * through setFailscale.
	 */
	private String total;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getFail() {
		return fail;
	}

	public void setFail(String fail) {
		this.fail = fail;
	}

	public String getFailscale() {
		return failscale;
	}

	public void setFailscale(String failscale) {
		this.failscale = failscale;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
