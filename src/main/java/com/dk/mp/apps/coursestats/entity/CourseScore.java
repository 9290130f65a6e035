/*
 * Holds one course's score breakdown. It is Serializable, so it can travel inside a Bundle whole.
 * Every count and ratio is kept as a string, so any sum or percentage must be parsed first.
 */
package com.dk.mp.apps.coursestats.entity;

import java.io.Serializable;

/**
 * 一门课程的成绩分布：90-100、60-89、60以下的人数和比例。
 */
public class CourseScore implements Serializable {
	/**
	 * Kept fixed, so serialized copies still load after fields change, as long as the changes
	 * remain compatible; without it a changed class would get a new computed id and old data would
	 * fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String coursename;
	/**
	 * Counts are text: with good "12" and mid "25", adding them needs parsing, or string
	 * concatenation gives "1225".
	 */
	private String good;
	private String mid;
	private String bad;
	/**
	 * The Scale fields are text as well; their form, fraction or percent, is whatever the setter
	 * was given.
	 */
	private String goodScale;
	private String midScale;
	private String badScale;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getBad() {
		return bad;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public String getGoodScale() {
		return goodScale;
	}

	public void setGoodScale(String goodScale) {
		this.goodScale = goodScale;
	}

	public String getMidScale() {
		return midScale;
	}

	public void setMidScale(String midScale) {
		this.midScale = midScale;
	}

	public String getBadScale() {
		return badScale;
	}

	public void setBadScale(String badScale) {
		this.badScale = badScale;
	}
}
