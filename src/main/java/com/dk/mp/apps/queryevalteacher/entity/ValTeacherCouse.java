/*
 * Holds one course row of the teacher evaluation data: its name, id, score and an index, all as
 * strings, with plain getters and setters.
 */
package com.dk.mp.apps.queryevalteacher.entity;

public class ValTeacherCouse {
	private String courseName;
	 
	/**
	 * Score text, which getValInfo stores already rounded to one decimal place and leaves null
	 * when the server sends an empty value.
	 */
	private String fenshu;
	
	private String couseId;
	
	private String ValIndex;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getFenshu() {
		return fenshu;
	}

	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
	}

	public String getCouseId() {
		return couseId;
	}

	public void setCouseId(String couseId) {
		this.couseId = couseId;
	}

	public String getValIndex() {
		return ValIndex;
	}

	public void setValIndex(String valIndex) {
		ValIndex = valIndex;
	}
	
}
