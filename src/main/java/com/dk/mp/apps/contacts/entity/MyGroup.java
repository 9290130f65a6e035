/*
 * Plain holder of one of the user's own groups, its id and name as strings; MyGroupAdapter shows
 * the name in its rows.
 */
package com.dk.mp.apps.contacts.entity;

/**
 * 我的群组
 */
public class MyGroup {
	private String idMyGroup;
	private String nameMyGroup;

	public String getIdMyGroup() {
		return idMyGroup;
	}

	public void setIdMyGroup(String idMyGroup) {
		this.idMyGroup = idMyGroup;
	}

	public String getNameMyGroup() {
		return nameMyGroup;
	}

	public void setNameMyGroup(String nameMyGroup) {
		this.nameMyGroup = nameMyGroup;
	}
}
