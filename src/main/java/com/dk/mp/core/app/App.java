/*
 * Serializable record of one app entry: id, name, packageName, icon, idCat, url and guest, all
 * strings with plain getters and setters and no checks.
 */
package com.dk.mp.core.app;

import java.io.Serializable;

/**
 * 应用
 */
public class App implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String packageName;
	private String icon;
	private String idCat;
	private String url;
	/**
	 * Kept as a string rather than a boolean; nothing here checks its value.
	 */
	private String guest;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIdCat() {
		return idCat;
	}

	public void setIdCat(String idCat) {
		this.idCat = idCat;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGuest() {
		return guest;
	}

	public void setGuest(String guest) {
		this.guest = guest;
	}
}
