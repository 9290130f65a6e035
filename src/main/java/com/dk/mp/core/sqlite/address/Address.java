package com.dk.mp.core.sqlite.address;

/**
 * A contact of the phone: name and number.
 */
public class Address {
	private String name;
	private String tel;

	public Address(String name, String tel) {
		this.name = name;
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}
}
