/*
 * Holds the filter choices that ScoreanalyseHttp.getManager fills from one reply: the current
 * semester, departments carrying course id lists, all courses as Temp id and name pairs, and all
 * majors as Specialty records.
 */
package com.dk.mp.apps.coursestats.entity;

import java.util.ArrayList;
import java.util.List;

public class Manager {
	

	/**
	 * The semester starts null while the lists start empty; these fields are package-private.
	 */
	Semester semester;
	List<Temp> departments = new ArrayList<Temp>();
	List<Temp> course = new ArrayList<Temp>();
	List<Specialty> major = new ArrayList<Specialty>();
	
	public Semester getSemester() {
		return semester;
	}
	public void setSemester(Semester semester) {
		this.semester = semester;
	}
	public List<Temp> getDepartments() {
		return departments;
	}
	public void setDepartments(List<Temp> departments) {
		this.departments = departments;
	}
	public List<Temp> getCourse() {
		return course;
	}
	public void setCourse(List<Temp> course) {
		this.course = course;
	}
	public List<Specialty> getMajor() {
		return major;
	}
	public void setMajor(List<Specialty> major) {
		this.major = major;
	}
	
	
}
