/*
 * Plain holder of a major: its id, its name, and in departmentName the key that ties it to its
 * department, so filtering majors by department compares ids.
 */
package com.dk.mp.apps.coursestats.entity;

/**
 * 专业；departmentName 存的是所属院系的id。
 */
public class Specialty {
	private String id;
	private String specialtyName;
	private String departmentName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
}
