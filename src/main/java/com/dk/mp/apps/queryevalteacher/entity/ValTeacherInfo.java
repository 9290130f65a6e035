/*
 * Plain holder for the teacher evaluation home screen: the teacher's name, the term's name and the
 * teacher's courses as a list of ValTeacherCouse.
 */
package com.dk.mp.apps.queryevalteacher.entity;

import java.util.List;

/**
 * 评价教师首页: the teacher, the term and the teacher's courses.
 */
public class ValTeacherInfo {
	private String teacherName;
	private String semesterName;
	/**
	 * Null until it is set; no empty list is created here.
	 */
	private List<ValTeacherCouse> teacherCouses;

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getSemesterName() {
		return semesterName;
	}

	public void setSemesterName(String semesterName) {
		this.semesterName = semesterName;
	}

	public List<ValTeacherCouse> getTeacherCouses() {
		return teacherCouses;
	}

	public void setTeacherCouses(List<ValTeacherCouse> teacherCouses) {
		this.teacherCouses = teacherCouses;
	}
}
