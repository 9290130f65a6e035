/*
 * Plain holder for one library card. Every value is a string and is never parsed here.
 * LibraryMoreActivity shows each field on its own labelled line after passing it through
 * StringUtils.checkEmpty.
 */
package com.dk.mp.apps.library.entity;

/**
 * 借书证
 */
public class BookCard {
	/**
	 * Shown first, under the card-number label, on the more screen.
	 */
	private String id;
	private String userName;
	private String ljcs;
	private String yjcs;
	private String zjzt;
	private String qkje;
	private String gjts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLjcs() {
		return ljcs;
	}

	public void setLjcs(String ljcs) {
		this.ljcs = ljcs;
	}

	public String getYjcs() {
		return yjcs;
	}

	public void setYjcs(String yjcs) {
		this.yjcs = yjcs;
	}

	public String getZjzt() {
		return zjzt;
	}

	public void setZjzt(String zjzt) {
		this.zjzt = zjzt;
	}

	public String getQkje() {
		return qkje;
	}

	public void setQkje(String qkje) {
		this.qkje = qkje;
	}

	public String getGjts() {
		return gjts;
	}

	public void setGjts(String gjts) {
		this.gjts = gjts;
	}
}
