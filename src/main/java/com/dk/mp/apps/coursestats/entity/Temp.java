/*
 * Plain holder for one item of the course statistics choices: an id, a display name and a list of
 * course ids, which stays null until set.
 */
package com.dk.mp.apps.coursestats.entity;

import java.util.List;

/**
 * 年级、院系、课程、专业或班级：id、名称，院系另带其课程id。
 */
public class Temp {
	private String id;
	private String name;
	private List<String> courseId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getCourseId() {
		return courseId;
	}

	public void setCourseId(List<String> courseId) {
		this.courseId = courseId;
	}
}
