/*
 * Serializable holder for one course slot of the weekly timetable. Every field is set and read
 * through plain accessors, and no method checks or converts any value. Because it is Serializable,
 * a whole slot can be put into an Intent extra or a Bundle.
 */
package com.dk.mp.apps.curriculum.entity;

import java.io.Serializable;

/**
 * One course slot of a week: day 1 = Monday … 7 = Sunday, index the lesson (1 … 7).
 */
public class CourseSchedule implements Serializable {
	/**
	 * A fixed serial version keeps stored or passed copies readable while the fields stay
	 * compatible, so change it when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Day and lesson index are strings, so callers must parse them before doing arithmetic. For
	 * example, day "3" with index "2" is Wednesday's second lesson.
	 */
	private String day;
	private String index;
	private String name;
	private String period;
	private String place;
	private String room;
	private String teacher;
	private String codeIndex;
	private String time;
	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int weekNo;
	/**
	 * A primitive flag named alerm, false until setAlerm(true) is called.
	 */
	private boolean alerm;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getCodeIndex() {
		return codeIndex;
	}
	public void setCodeIndex(String codeIndex) {
		this.codeIndex = codeIndex;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getWeekNo() {
		return weekNo;
	}
	public void setWeekNo(int weekNo) {
		this.weekNo = weekNo;
	}
	public boolean isAlerm() {
		return alerm;
	}
	public void setAlerm(boolean alerm) {
		this.alerm = alerm;
	}
}
