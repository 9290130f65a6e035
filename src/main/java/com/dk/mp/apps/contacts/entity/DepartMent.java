/*
 * Plain holder of a department's id and name, both strings, filled by ConstactsDBHelper from unit
 * rows of type depart.
 */
package com.dk.mp.apps.contacts.entity;

/**
 * 部门
 */
public class DepartMent {
	private String idDepart;
	private String nameDepart;

	public String getIdDepart() {
		return idDepart;
	}

	public void setIdDepart(String idDepart) {
		this.idDepart = idDepart;
	}

	public String getNameDepart() {
		return nameDepart;
	}

	public void setNameDepart(String nameDepart) {
		this.nameDepart = nameDepart;
	}
}
