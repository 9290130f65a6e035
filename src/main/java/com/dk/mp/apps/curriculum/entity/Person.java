package com.dk.mp.apps.curriculum.entity;

/**
 * One person of a course: name, user id and photo url.
 */
public class Person {
	private String name;
	private String uid;
	private String photo;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
