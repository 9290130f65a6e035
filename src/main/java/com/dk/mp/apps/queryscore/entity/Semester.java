/*
 * Plain holder for one term's score page: a title, a thisSemester value and the list of Course
 * results, which stays null until set.
 */
package com.dk.mp.apps.queryscore.entity;

import java.util.List;

/**
 * 一个学期的成绩.
 */
public class Semester {
	private String title;
	private String thisSemester;
	private List<Course> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThisSemester() {
		return thisSemester;
	}

	public void setThisSemester(String thisSemester) {
		this.thisSemester = thisSemester;
	}

	public List<Course> getList() {
		return list;
	}

	public void setList(List<Course> list) {
		this.list = list;
	}
}
