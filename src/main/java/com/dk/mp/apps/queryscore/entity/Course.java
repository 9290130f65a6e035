/*
 * Plain holder for one course's score record. It has six string fields with plain accessors and no
 * parsing or checks.
 */
package com.dk.mp.apps.queryscore.entity;

/**
 * 一门课的成绩: bukao is "0" when there is no make-up score.
 */
public class Course {
	private String mingcheng;
	private String xingzhi;
	private String leixing;
	private String xuefen;
	private String fenshu;
	/**
	 * A string, so callers compare it with "0" as text. A null value does not equal "0".
	 */
	private String bukao;

	public String getMingcheng() {
		return mingcheng;
	}

	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}

	public String getXingzhi() {
		return xingzhi;
	}

	public void setXingzhi(String xingzhi) {
		this.xingzhi = xingzhi;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getXuefen() {
		return xuefen;
	}

	public void setXuefen(String xuefen) {
		this.xuefen = xuefen;
	}

	public String getFenshu() {
		return fenshu;
	}

	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
	}

	public String getBukao() {
		return bukao;
	}

	public void setBukao(String bukao) {
		this.bukao = bukao;
	}
}
