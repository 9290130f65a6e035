/*
 * Plain holder of one news item's text fields, all strings; NewsAdapter puts name, publishTime and
 * desc into its rows and reads none of the others.
 */
package com.dk.mp.apps.collegenews.entity;

/**
 * 新闻
 */
public class News {
	private String id;
	private String name;
	private String author;
	/**
	 * Kept as text and shown unchanged, so its format is whatever the setter was given; nothing
	 * here parses or reformats it.
	 */
	private String publishTime;
	private String content;
	/**
	 * The text NewsAdapter puts into a row's txt view, held apart from content.
	 */
	private String desc;
	private String loadTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}
}
