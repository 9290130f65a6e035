/*
 * Holds two strings, a school year and a term, stored as given with no check of their format.
 */
package com.dk.mp.apps.coursestats.entity;

/**
 * 学年（如 2012-2013）和学期（1 或 2）。
 */
public class Semester {
	private String year;
	private String semester;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}
}
