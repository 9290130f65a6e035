/*
 * Holds one card transaction as three display strings, each empty rather than null by default;
 * CardTranActivity shows type and amount together, with time below.
 */
package com.dk.mp.apps.schoolcard.entity;

/**
 * 交易记录
 */
public class CardTransInfo {
	private String amount = ""; // 金额
	private String time = ""; // 时间
	private String type = ""; // 类型

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
