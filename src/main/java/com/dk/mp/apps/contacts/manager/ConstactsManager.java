package com.dk.mp.apps.contacts.manager;

import android.content.Context;

import com.dk.mp.apps.contacts.db.ConstactsDBHelper;
import com.dk.mp.apps.contacts.entity.Contacts;
import com.dk.mp.apps.contacts.entity.MyGroup;
import com.dk.mp.apps.contacts.entity.Person;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录: departments and public groups come from the local copy that synchContacts fills from the
 * server; my groups are read from and saved to the server.
 */
public class ConstactsManager {
	private static final String SYNCH_TIME = "contacts_synch_time";

	/** Copies the server's directory into the local copy and notes the time; false when it fails. */
	public static boolean synchContacts(Context context) {
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/contactsRest/getContacts");
			if (json == null || json.getInt("code") != 200) {
				return false;
			}
			new ConstactsDBHelper(context).save(json.getJSONObject("data"));
			new CoreSharedPreferencesHelper(context).setValue(SYNCH_TIME, String.valueOf(System.currentTimeMillis()));
			return true;
		} catch (Exception e) {
			Logger.error("contacts not synced: " + e);
			return false;
		}
	}

	/** Days since the last sync (0 when there was none). */
	public static long getCheckTime(Context context) {
		String time = new CoreSharedPreferencesHelper(context).getValue(SYNCH_TIME);
		return time == null ? 0 : (System.currentTimeMillis() - Long.parseLong(time)) / (24 * 3600 * 1000L);
	}

	/** Index 0 fills the departments, 1 the public groups, 2 my groups; the other lists stay empty. */
	public static Contacts getContacts(Context context, int index) {
		Contacts contacts = new Contacts();
		if (index == 0) {
			contacts.setDepartMentList(new ConstactsDBHelper(context).getDeparts());
		} else if (index == 1) {
			contacts.setGroupList(new ConstactsDBHelper(context).getGroups());
		} else if (index == 2) {
			List<MyGroup> list = getMyGroupList(context);
			if (list != null) {
				contacts.setMyGroupList(list);
			}
		}
		return contacts;
	}

	public static List<Person> getPersonListByFepart(Context context, String idDepart) {
		return new ConstactsDBHelper(context).getPersons("depart", idDepart);
	}

	public static List<Person> getPersonListByGroup(Context context, String idGroup) {
		return new ConstactsDBHelper(context).getPersons("group", idGroup);
	}

	/** The people of one of my groups, from the server; empty when they cannot be had. */
	public static List<Person> getPersonListByMyGroup(Context context, String idMyGroup) {
		List<Person> list = new ArrayList<Person>();
		JSONArray groups = myGroups(context);
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject group = groups.optJSONObject(i);
			if (group.optString("idMyGroup").equals(idMyGroup)) {
				JSONArray persons = group.optJSONArray("persons");
				for (int j = 0; persons != null && j < persons.length(); j++) {
					list.add(person(persons.optJSONObject(j)));
				}
			}
		}
		return list;
	}

	/**
	 * The person of that department or group ("depart", "group": from the local copy) or, for any
	 * other type, of that one of my groups (from the server); null when not found.
	 */
	public static Person getPerson(Context context, String type, String idType, String idUser) {
		if ("depart".equals(type) || "group".equals(type)) {
			return new ConstactsDBHelper(context).getPerson(type, idType, idUser);
		}
		JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/contactsRest/getPerson?idMyGroup=" + idType + "&idUser=" + idUser);
		JSONObject p = json == null ? null : json.optJSONObject("data");
		return p == null ? null : person(p);
	}

	/** My groups, from the server; null when they cannot be had. */
	public static List<MyGroup> getMyGroupList(Context context) {
		JSONArray groups = myGroups(context);
		if (groups == null) {
			return null;
		}
		List<MyGroup> list = new ArrayList<MyGroup>();
		for (int i = 0; i < groups.length(); i++) {
			MyGroup group = new MyGroup();
			group.setIdMyGroup(groups.optJSONObject(i).optString("idMyGroup"));
			group.setNameMyGroup(groups.optJSONObject(i).optString("nameMyGroup"));
			list.add(group);
		}
		return list;
	}

	private static JSONArray myGroups(Context context) {
		JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/contactsRest/getMyGroups");
		return json == null ? null : json.optJSONArray("data");
	}

	private static Person person(JSONObject json) {
		Person p = new Person();
		p.setIdUser(json.optString("idUser"));
		p.setName(json.optString("name"));
		p.setTel(json.optString("tel"));
		p.setPhoto(json.optString("photo"));
		return p;
	}

	public static String savePerson(Context context, String groupId, Person person) {
		return savePerson(context, groupId, Collections.singletonList(person));
	}

	/** Saves the people into that one of my groups on the server: "" when saved, else the failure's text. */
	public static String savePerson(Context context, String groupId, List<Person> persons) {
		try {
			JSONArray array = new JSONArray();
			for (Person p : persons) {
				array.put(new JSONObject().put("idUser", p.getIdUser()).put("name", p.getName()).put("tel", p.getTel())
						.put("photo", StringUtils.checkEmpty(p.getPhoto())));
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("idMyGroup", groupId);
			map.put("persons", array.toString());
			JSONObject json = HttpClientUtil.getJsonByPost(context, "apps/contactsRest/savePerson", map);
			if (json == null) {
				return "操作失败";
			}
			return json.optInt("code") == 200 ? "" : json.optString("msg", "操作失败");
		} catch (Exception e) {
			return "操作失败";
		}
	}
}
