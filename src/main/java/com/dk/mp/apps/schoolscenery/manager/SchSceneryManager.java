package com.dk.mp.apps.schoolscenery.manager;

import android.content.Context;

import com.dk.mp.apps.schoolscenery.entity.Image;
import com.dk.mp.apps.schoolscenery.http.SchSceneryHttpUtil;

import java.util.List;

/**
 * 校园风景: the lists of a type's images, and the strings the page's fillDiv takes.
 */
public class SchSceneryManager {
	/** The number of images one getList asks for. */
	private static final int SIZE = 10;

	/** The type's images newer than firstTime (null for the newest). */
	@SuppressWarnings("unchecked")
	public static List<Image> updateList(Context context, String type, String firstTime) {
		return SchSceneryHttpUtil.getUpdateList(context, type, firstTime).getList();
	}

	/** The next page of the type's images older than lastTime (null for the newest). */
	public static List<Image> getList(Context context, String type, String lastTime) {
		return SchSceneryHttpUtil.getList(context, type, lastTime, SIZE);
	}

	/** The images' urls, comma separated. */
	public static String formatImage(List<Image> list) {
		StringBuilder sb = new StringBuilder();
		for (Image image : list) {
			sb.append(sb.length() > 0 ? "," : "").append(image.getImage());
		}
		return sb.toString();
	}

	/** The images' names, comma separated, in the order of formatImage. */
	public static String formatName(List<Image> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(i > 0 ? "," : "").append(list.get(i).getName());
		}
		return sb.toString();
	}
}
