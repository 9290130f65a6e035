/*
 * Plain holder of one contact: user id, name, phone number and photo, all strings. Both the
 * directory copy and the phone's contacts produce it, and the phone's contacts leave photo null.
 */
package com.dk.mp.apps.contacts.entity;

/**
 * 联系人
 */
public class Person {
	private String idUser;
	private String name;
	private String tel;
	private String photo;

	public String getIdUser() {
		return idUser;
	}

	public void setIdUser(String idUser) {
		this.idUser = idUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
