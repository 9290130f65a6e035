/*
 * Plain holder for one reading-plan entry, matching the columns LibraryDBHelper stores for it. All
 * five values are strings.
 */
package com.dk.mp.apps.library.entity;

/**
 * 阅读计划: num is the count of copies free to borrow.
 */
public class Plan {
	private String idBook;
	private String name;
	private String state;
	private String time;
	/**
	 * A string. A new plan stores "0", and PlanAdapter renders whatever is here as HTML.
	 */
	private String num;

	public String getIdBook() {
		return idBook;
	}

	public void setIdBook(String idBook) {
		this.idBook = idBook;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
