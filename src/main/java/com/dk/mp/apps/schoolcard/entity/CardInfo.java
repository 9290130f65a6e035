/*
 * Plain holder for the school card summary. Every field starts as "" instead of null and stays a
 * string, so the balance must be parsed before any arithmetic.
 */
package com.dk.mp.apps.schoolcard.entity;

/**
 * 校园卡信息
 */
public class CardInfo {
	private String balance = ""; // 余额
	private String cardName = ""; // 持卡人
	private String cardNo = ""; // 卡号
	private String num = ""; // 服务电话
	private String status = ""; // 状态

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
