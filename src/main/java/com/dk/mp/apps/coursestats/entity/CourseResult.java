/*
 * A plain data holder for three string values, cjd, rs and scale, each with a getter and setter
 * and no checks or conversions.
 */
package com.dk.mp.apps.coursestats.entity;

public class CourseResult {
	   private String cjd;
	   private String rs;
	   private String scale;
	public String getCjd() {
		return cjd;
	}
	public void setCjd(String cjd) {
		this.cjd = cjd;
	}
	public String getRs() {
		return rs;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	   
	   
}
