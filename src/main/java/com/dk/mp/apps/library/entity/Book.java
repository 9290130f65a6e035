/*
 * Mutable holder for one book's data, in which every field is a String, including price, page
 * count and publication date, so values are kept exactly as the server sent them and nothing is
 * parsed or checked here. LibraryHttpUtil.getBook fills an instance from one JSON object through
 * the setters, and the class has no behaviour beyond its plain getters and setters.
 */
package com.dk.mp.apps.library.entity;

/**
 * 图书
 */
public class Book {
	
	private String id;//ID
	private String tsm;
	private String zz;//作者
	private String cbs;//出版社
	private String tp;//封面
	private String bc;//版次
	/**
	 * Kept as text, not a number, so any formatting or arithmetic on the price is left to the code
	 * that displays it.
	 */
	private String dj;//定价
	private String ys;//页数
	private String cbrq;//出版日期
	private String ztbs;//主题标识
	private String jj;//简介
	private String sy;
	/**
	 * LibraryHttpUtil.getBook never sets zrz, cbd, cbz or zs, so on Book objects it builds these
	 * four fields stay null unless other code sets them.
	 */
	private String zrz;
	private String cbd;
	private String cbz;
	private String zs;
	
	public String getJj() {
		return jj;
	}
	public void setJj(String jj) {
		this.jj = jj;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getZtbs() {
		return ztbs;
	}
	public void setZtbs(String ztbs) {
		this.ztbs = ztbs;
	}
	public String getTsm() {
		return tsm;
	}
	public void setTsm(String tsm) {
		this.tsm = tsm;
	}
	public String getZrz() {
		return zrz;
	}
	public void setZrz(String zrz) {
		this.zrz = zrz;
	}
	public String getCbd() {
		return cbd;
	}
	public void setCbd(String cbd) {
		this.cbd = cbd;
	}
	public String getCbz() {
		return cbz;
	}
	public void setCbz(String cbz) {
		this.cbz = cbz;
	}
	public String getCbrq() {
		return cbrq;
	}
	public void setCbrq(String cbrq) {
		this.cbrq = cbrq;
	}
	public String getYs() {
		return ys;
	}
	public void setYs(String ys) {
		this.ys = ys;
	}
	public String getBc() {
		return bc;
	}
	public void setBc(String bc) {
		this.bc = bc;
	}
	public String getDj() {
		return dj;
	}
	public void setDj(String dj) {
		this.dj = dj;
	}
	public String getZz() {
		return zz;
	}
	public void setZz(String zz) {
		this.zz = zz;
	}
	public String getCbs() {
		return cbs;
	}
	public void setCbs(String cbs) {
		this.cbs = cbs;
	}
	public String getZs() {
		return zs;
	}
	public void setZs(String zs) {
		this.zs = zs;
	}
	public String getSy() {
		return sy;
	}
	public void setSy(String sy) {
		this.sy = sy;
	}

}
