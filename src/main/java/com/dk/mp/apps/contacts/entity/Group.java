/*
 * Plain holder of a public group's id and name as strings; ConstactsDBHelper fills it from unit
 * rows of type group.
 */
package com.dk.mp.apps.contacts.entity;

/**
 * 公共群组
 */
public class Group {
	private String idGroup;
	private String nameGroup;

	public String getIdGroup() {
		return idGroup;
	}

	public void setIdGroup(String idGroup) {
		this.idGroup = idGroup;
	}

	public String getNameGroup() {
		return nameGroup;
	}

	public void setNameGroup(String nameGroup) {
		this.nameGroup = nameGroup;
	}
}
