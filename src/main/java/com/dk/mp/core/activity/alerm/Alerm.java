/*
 * Holds one reminder: its key, title, content and due time; AlermPut fills it from the intent
 * extras and the pickers.
 */
package com.dk.mp.core.activity.alerm;

/**
 * 提醒
 */
public class Alerm {
	/**
	 * Identifies the reminder; saving another with the same key replaces it.
	 */
	private String key;
	private String title;
	private String content;
	/** yyyy-MM-dd HH:mm */
	private String time;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
