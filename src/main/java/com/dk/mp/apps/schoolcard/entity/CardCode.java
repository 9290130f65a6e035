/*
 * Plain holder for one card transaction type. Id, name and update time all start as "" instead of
 * null, so values never set still read as empty text.
 */
package com.dk.mp.apps.schoolcard.entity;

/**
 * 交易类型
 */
public class CardCode {
	private String id = ""; // 编号
	private String name = ""; // 名称
	private String time = ""; // 更新时间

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
