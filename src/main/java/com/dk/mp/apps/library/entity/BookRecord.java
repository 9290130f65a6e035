/*
 * Plain holder for one borrowing record as LibraryMyAdapter reads it: book name, jssj, yhsj,
 * state, tp picture address and the reminder flag.
 */
package com.dk.mp.apps.library.entity;

/**
 * 借阅记录: id is the book's id; alert is true when a return reminder is set.
 */
public class BookRecord {
	private String id;
	private String book;
	private String jssj;
	private String yhsj;
	private String state;
	private String tp;
	/**
	 * A primitive, so false until it is set. In the current-loans list, false gives an empty last
	 * line.
	 */
	private boolean alert;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBook() {
		return book;
	}

	public void setBook(String book) {
		this.book = book;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getYhsj() {
		return yhsj;
	}

	public void setYhsj(String yhsj) {
		this.yhsj = yhsj;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public boolean isAlert() {
		return alert;
	}

	public void setAlert(boolean alert) {
		this.alert = alert;
	}
}
