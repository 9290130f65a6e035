/*
 * Holds one scenery image as strings: its id, image url, name, latitude, longitude, upload time,
 * type id and uploader.
 */
package com.dk.mp.apps.schoolscenery.entity;

/**
 * 风景图片: the image's url, its name, place, upload time, type and uploader.
 */
public class Image {
	/**
	 * Every field starts null, unlike the schoolcard entities, so a caller reading one before it
	 * is set gets null.
	 */
	private String id;
	private String image;
	private String name;
	/**
	 * Coordinates are kept as text; nothing here parses or checks them.
	 */
	private String latitude;
	private String longitude;
	private String time;
	private String idType;
	private String user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
