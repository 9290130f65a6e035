// Part of the stand-in for the school's server: the contacts directory and the user's own groups.
package com.dk.mp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactsRoutes {

	static void install(final StubServer s) {
		// The directory: departments and public groups, each with its people.
		s.route("apps/contactsRest/getContacts", r -> StubServer.ok(new JSONObject()
				.put("departs", s.array("contactsDeparts")).put("groups", s.array("contactsGroups"))));
		// My groups, each with its people.
		s.route("apps/contactsRest/getMyGroups", r -> StubServer.ok(s.array("contactsMyGroups")));
		s.route("apps/contactsRest/getPerson", r -> {
			JSONObject group = myGroup(s, r.param("idMyGroup"));
			JSONArray persons = group == null ? new JSONArray() : group.getJSONArray("persons");
			for (int i = 0; i < persons.length(); i++) {
				if (persons.getJSONObject(i).getString("idUser").equals(r.param("idUser"))) {
					return StubServer.ok(persons.getJSONObject(i));
				}
			}
			return StubServer.ok(JSONObject.NULL);
		});
		// Adds the people (a JSON array) to one of my groups, replacing those with the same idUser.
		s.route("apps/contactsRest/savePerson", r -> {
			JSONObject group = myGroup(s, r.param("idMyGroup"));
			if (group == null) {
				return new JSONObject().put("code", 500).put("msg", "群组不存在: " + r.param("idMyGroup"));
			}
			JSONArray persons = group.getJSONArray("persons");
			JSONArray added = new JSONArray(r.param("persons"));
			for (int i = 0; i < added.length(); i++) {
				JSONObject p = added.getJSONObject(i);
				int at = persons.length();
				for (int j = 0; j < persons.length(); j++) {
					if (persons.getJSONObject(j).getString("idUser").equals(p.getString("idUser"))) {
						at = j;
					}
				}
				persons.put(at, p);
			}
			return StubServer.ok(persons.length());
		});
	}

	private static JSONObject myGroup(StubServer s, String id) throws Exception {
		JSONArray groups = s.array("contactsMyGroups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject group = groups.getJSONObject(i);
			if (group.getString("idMyGroup").equals(id)) {
				if (!group.has("persons")) {
					group.put("persons", new JSONArray());
				}
				return group;
			}
		}
		return null;
	}
}
