/*
 * Holds this year's income and spending as three parallel lists, where index i of income and of
 * outplay belongs to the month at index i of months.
 */
package com.dk.mp.apps.schoolcard.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本年度收支统计
 */
public class Stats {
	/**
	 * Each list starts empty, never null; a setter stores the caller's list reference itself, so
	 * later changes by the caller show here.
	 */
	private List<String> months = new ArrayList<String>(); // 月份
	private List<Integer> income = new ArrayList<Integer>(); // 收入
	private List<Integer> outplay = new ArrayList<Integer>(); // 支出

	public List<String> getMonths() {
		return months;
	}

	public void setMonths(List<String> months) {
		this.months = months;
	}

	public List<Integer> getIncome() {
		return income;
	}

	public void setIncome(List<Integer> income) {
		this.income = income;
	}

	public List<Integer> getOutplay() {
		return outplay;
	}

	public void setOutplay(List<Integer> outplay) {
		this.outplay = outplay;
	}
}
