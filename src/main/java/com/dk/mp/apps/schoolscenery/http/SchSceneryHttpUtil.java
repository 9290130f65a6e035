/*
 * Wraps the school scenery server calls: each method sends a request through HttpClientUtil, reads
 * the "data" member of the JSON reply and turns it into entity objects. getUpdateList and getList
 * both build images through getImageByJSONObject, which drops an entry with a missing field
 * instead of failing the whole list. Every method catches its exceptions, prints them and returns
 * a default: false, an empty or partly filled list, or a PageMsg with an empty list. Callers
 * therefore never see a failure as an exception.
 */
package com.dk.mp.apps.schoolscenery.http;

import android.content.Context;

import com.dk.mp.apps.schoolscenery.entity.Image;
import com.dk.mp.apps.schoolscenery.entity.Type;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园风景http类
 */
public class SchSceneryHttpUtil {

	/**
	 * 通过http进行图片信息的上传
	 * 
	 * @param context
	 * @param image
	 * @return
	 */
	public static boolean uploadImage(Context context, Image image) {
		// The image id is sent under id_file, and the other fields go under their own keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id_file", image.getId());
		params.put("id_type", image.getIdType());
		params.put("name", image.getName());
		params.put("latitude", image.getLatitude());
		params.put("longitude", image.getLongitude());
		try {
			JSONObject json = HttpClientUtil.getJsonByPost(context,
					"apps/schoolScenery/uploadImage", params);
			// The result is false when the reply is null, when an exception is thrown, or when the
			// "data" flag is false.
			if (json != null)
				return json.getBoolean("data");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 通过http获取类型列表
	 * 
	 * @param context
	 *            Context
	 * @return List<Type>
	 */
	public static List<Type> getTypeList(Context context) {
		// Types are appended one by one, so a bad entry partway through still returns the types
		// parsed before it.
		List<Type> typeList = new ArrayList<Type>();
		try {
			Type type;
			JSONObject json = HttpClientUtil.getJsonByGet(context,
					"apps/schoolScenery/getTypeList");
			if (json != null) {
				JSONArray list = json.getJSONArray("data");
				JSONObject typeItem;
				for (int i = 0; i < list.length(); i++) {
					typeItem = list.getJSONObject(i);
					type = new Type();
					type.setId(typeItem.getString("id"));
					type.setImage(typeItem.getString("image"));
					type.setName(typeItem.getString("name"));
					typeList.add(type);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return typeList;
	}

	/**
	 * 通过http获取信息列表
	 *
	 * @param context
	 * @param type
	 * @param firstTime
	 * @return
	 */
	public static PageMsg getUpdateList(Context context, String type, String firstTime) {
		// The list is set after the try block, so even a failed request yields a PageMsg with an
		// empty list; totalPages is set only when "data" parses.
		PageMsg pageMsg = new PageMsg();
		List<Image> imageList = new ArrayList<Image>();
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context,
					"apps/schoolScenery/updateList?firstTime=" + firstTime + "&type=" + type);
			if (json != null) {
				JSONObject dataObj = json.getJSONObject("data");
				pageMsg.setTotalPages(dataObj.getLong("totalPages"));
				JSONArray list = dataObj.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					Image image = getImageByJSONObject(list.getJSONObject(i));
					if (image != null)
						imageList.add(image);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		pageMsg.setList(imageList);
		return pageMsg;
	}

    /**
     * Reads all eight fields with getString, which throws on a missing key; the catch then returns
     * null, and callers skip just that entry. The name passes through StringUtils.checkEmpty, and
     * the server's "type" field becomes idType.
     */
    private static Image getImageByJSONObject(JSONObject obj) {
        Image image = new Image();
        try {
            image.setId(obj.getString("id"));
            image.setImage(obj.getString("image"));
            image.setName(StringUtils
                    .checkEmpty(obj.getString("name")));
            image.setLatitude(obj.getString("latitude"));
            image.setLongitude(obj.getString("longitude"));
            image.setTime(obj.getString("time"));
            image.setIdType(obj.getString("type"));
            image.setUser(obj.getString("user"));
        } catch (Exception e) {
            e.printStackTrace();
            image = null;
        }
        return image;
    }

	/**
	 * 通过http获取信息列表
	 *
	 * @param context
	 * @param type
	 * @param lastTime
	 * @return
	 */
	public static List<Image> getList(Context context, String type, String lastTime,int size) {
		List<Image> imageList = new ArrayList<Image>();
		try {
			Image image;
			// The query carries lastTime, type and size, and each element of the "data" array
			// becomes an Image.
			JSONObject json = HttpClientUtil.getJsonByGet(context,
					"apps/schoolScenery/getList?lastTime=" + lastTime
					+ "&type=" + type+"&size="+size);
			if (json != null) {
				JSONArray list = json.getJSONArray("data");
				for (int i = 0; i < list.length(); i++) {
					image = getImageByJSONObject(list.getJSONObject(i));
					if (image != null)
						imageList.add(image);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return imageList;
	}
}
