/*
 * Plain holder for one library notice: the id used to open its detail screen and the title shown
 * in the notice list.
 */
package com.dk.mp.apps.library.entity;

/**
 * 图书馆公告
 */
public class Attation {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
