/*
 * Holds the current week number and the total week count; both are plain settable ints with no
 * range check.
 */
package com.dk.mp.apps.curriculum.entity;

public class Week {
	private int totalWeeks;
	/**
	 * Defaults to week 1 with 0 total weeks.
	 */
	private int weekNo = 1;
	public int getWeekNo() {
		return weekNo;
	}
	public void setWeekNo(int weekNo) {
		this.weekNo = weekNo;
	}
	public int getTotalWeeks() {
		return totalWeeks;
	}
	public void setTotalWeeks(int totalWeeks) {
		this.totalWeeks = totalWeeks;
	}
	
}
