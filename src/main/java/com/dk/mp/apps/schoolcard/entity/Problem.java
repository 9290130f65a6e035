/*
 * Holds one common problem's id, text and update time, all empty strings by default; the list
 * screen shows text and time, and passes id and text on when tapped.
 */
package com.dk.mp.apps.schoolcard.entity;

/**
 * 常见问题
 */
public class Problem {
	private String idProblem = ""; // 编号
	private String nameProblem = ""; // 问题
	private String timeProblem = ""; // 更新时间

	public String getIdProblem() {
		return idProblem;
	}

	public void setIdProblem(String idProblem) {
		this.idProblem = idProblem;
	}

	public String getNameProblem() {
		return nameProblem;
	}

	public void setNameProblem(String nameProblem) {
		this.nameProblem = nameProblem;
	}

	public String getTimeProblem() {
		return timeProblem;
	}

	public void setTimeProblem(String timeProblem) {
		this.timeProblem = timeProblem;
	}
}
