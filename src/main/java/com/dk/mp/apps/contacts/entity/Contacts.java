/*
 * Holds the three contact lists one screen can show. Each starts as an empty ArrayList, so readers
 * can iterate without null checks. A setter replaces the list object rather than copying into it.
 */
package com.dk.mp.apps.contacts.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录: departments, public groups and my groups; a list not loaded stays empty.
 */
public class Contacts {
	private List<DepartMent> departMentList = new ArrayList<DepartMent>();
	private List<Group> groupList = new ArrayList<Group>();
	private List<MyGroup> myGroupList = new ArrayList<MyGroup>();

	public List<DepartMent> getDepartMentList() {
		return departMentList;
	}

	public void setDepartMentList(List<DepartMent> departMentList) {
		this.departMentList = departMentList;
	}

	public List<Group> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}

	public List<MyGroup> getMyGroupList() {
		return myGroupList;
	}

	public void setMyGroupList(List<MyGroup> myGroupList) {
		this.myGroupList = myGroupList;
	}
}
