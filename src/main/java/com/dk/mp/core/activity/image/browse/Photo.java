/*
 * Serializable holder of a photo's image location, name, description and the lats and lons
 * strings, with plain getters and setters, so it can travel in intent extras.
 */
package com.dk.mp.core.activity.image.browse;

import java.io.Serializable;

/**
 * A photo the viewer shows.
 */
public class Photo implements Serializable {
	/**
	 * Fixed, so instances written into an intent read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String image;
	private String name;
	private String desc;
	private String lats;
	private String lons;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLats() {
		return lats;
	}

	public void setLats(String lats) {
		this.lats = lats;
	}

	public String getLons() {
		return lons;
	}

	public void setLons(String lons) {
		this.lons = lons;
	}
}
