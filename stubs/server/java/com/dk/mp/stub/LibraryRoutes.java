// Part of the stand-in for the school's server: the library's card, books, copies, loans and notices.
package com.dk.mp.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data: libraryCard, libraryBooks (each with "copies", the copies the library holds), libraryLoans
 * (bookId, jssj, yhsj, hssj: the return date, "" while borrowed), libraryNotices (id, title,
 * content); libraryQueries and libraryRecommends keep what the app searched and recommended.
 */
class LibraryRoutes {
	private static final String[] BOOK_KEYS = { "id", "tsm", "zz", "cbs", "sy", "bc", "dj", "ys", "cbrq", "ztbs", "jj", "tp" };

	static void install(final StubServer s) {
		s.route("apps/libraryRest/index", r -> StubServer.ok(s.data().has("libraryCard") ? s.data().get("libraryCard") : JSONObject.NULL));
		// Title or author holding the text; the first page's text counts as searched.
		s.route("apps/libraryRest/searchBooks", r -> {
			String text = r.param("text");
			if (r.intParam("currentPage", 1) == 1) {
				s.array("libraryQueries").put(text);
			}
			List<Object> found = new ArrayList<Object>();
			JSONArray books = s.array("libraryBooks");
			for (int i = 0; i < books.length(); i++) {
				JSONObject b = books.getJSONObject(i);
				if (b.optString("tsm").contains(text) || b.optString("zz").contains(text)) {
					found.add(book(b));
				}
			}
			return page(found, r);
		});
		s.route("apps/libraryRest/getBorrowNow", r -> {
			JSONArray now = new JSONArray();
			JSONArray loans = s.array("libraryLoans");
			for (int i = 0; i < loans.length(); i++) {
				if (loans.getJSONObject(i).optString("hssj").isEmpty()) {
					now.put(record(s, loans.getJSONObject(i)));
				}
			}
			return StubServer.ok(now);
		});
		// Every loan, the latest borrowed first.
		s.route("apps/libraryRest/getBorrowHistory", r -> {
			List<JSONObject> loans = new ArrayList<JSONObject>();
			JSONArray all = s.array("libraryLoans");
			for (int i = 0; i < all.length(); i++) {
				loans.add(all.getJSONObject(i));
			}
			loans.sort((a, b) -> b.optString("jssj").compareTo(a.optString("jssj")));
			List<Object> records = new ArrayList<Object>();
			for (JSONObject loan : loans) {
				records.add(record(s, loan));
			}
			return page(records, r);
		});
		s.route("apps/libraryRest/getBookDetail", r -> {
			JSONObject b = find(s, r.param("bookid"));
			return StubServer.ok(b == null ? JSONObject.NULL : book(b));
		});
		// For each id, its copies less those on loan now.
		s.route("apps/libraryRest/getNums", r -> {
			JSONArray nums = new JSONArray();
			for (String id : r.param("ids").split(",")) {
				if (id.isEmpty()) {
					continue;
				}
				JSONObject b = find(s, id);
				int free = b == null ? 0 : b.optInt("copies");
				JSONArray loans = s.array("libraryLoans");
				for (int i = 0; i < loans.length(); i++) {
					JSONObject loan = loans.getJSONObject(i);
					if (loan.optString("bookId").equals(id) && loan.optString("hssj").isEmpty()) {
						free--;
					}
				}
				nums.put(Math.max(0, free));
			}
			return StubServer.ok(nums);
		});
		s.route("apps/libraryRest/saveRecommendTop", r -> {
			if (find(s, r.param("bookid")) == null) {
				return StubServer.ok(false);
			}
			s.array("libraryRecommends").put(r.param("bookid"));
			return StubServer.ok(true);
		});
		s.route("apps/libraryRest/getRecommendTop", r -> {
			JSONArray top = new JSONArray();
			for (String id : ranked(s.array("libraryRecommends"))) {
				top.put(book(find(s, id)));
			}
			return StubServer.ok(top);
		});
		s.route("apps/libraryRest/getQueryTop", r -> StubServer.ok(new JSONArray(ranked(s.array("libraryQueries")))));
		s.route("apps/libraryRest/getAttationList", r -> {
			JSONArray list = new JSONArray();
			JSONArray notices = s.array("libraryNotices");
			for (int i = 0; i < notices.length(); i++) {
				JSONObject n = notices.getJSONObject(i);
				list.put(new JSONObject().put("id", n.getString("id")).put("title", n.getString("title")));
			}
			return StubServer.ok(list);
		});
		s.route("apps/libraryRest/getAttation", r -> {
			JSONArray notices = s.array("libraryNotices");
			for (int i = 0; i < notices.length(); i++) {
				if (notices.getJSONObject(i).getString("id").equals(r.param("id"))) {
					return StubServer.ok(notices.getJSONObject(i).getString("content"));
				}
			}
			return StubServer.ok("");
		});
	}

	/** The page currentPage (from 1) of pageSize items, and the count of all. */
	private static JSONObject page(List<Object> all, StubServer.Request r) throws Exception {
		int size = r.intParam("pageSize", 20);
		int from = Math.min(all.size(), (Math.max(1, r.intParam("currentPage", 1)) - 1) * size);
		JSONArray list = new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
		return StubServer.ok(new JSONObject().put("totalCount", all.size()).put("list", list));
	}

	private static JSONObject find(StubServer s, String id) throws Exception {
		JSONArray books = s.array("libraryBooks");
		for (int i = 0; i < books.length(); i++) {
			if (books.getJSONObject(i).getString("id").equals(id)) {
				return books.getJSONObject(i);
			}
		}
		return null;
	}

	/** The book with every field the app reads ("" when the data has none). */
	private static JSONObject book(JSONObject b) throws Exception {
		JSONObject book = new JSONObject();
		for (String key : BOOK_KEYS) {
			book.put(key, b.optString(key));
		}
		return book;
	}

	/** A loan as the app's borrow record: id is the book's id. */
	private static JSONObject record(StubServer s, JSONObject loan) throws Exception {
		JSONObject b = find(s, loan.getString("bookId"));
		return new JSONObject().put("id", loan.getString("bookId")).put("book", b == null ? "" : b.optString("tsm"))
				.put("jssj", loan.optString("jssj")).put("yhsj", loan.optString("yhsj"))
				.put("state", loan.optString("hssj").isEmpty() ? "在借" : "已还").put("tp", b == null ? "" : b.optString("tp"));
	}

	/** The distinct non-empty texts, the most frequent first, ten at most. */
	private static List<String> ranked(JSONArray texts) throws Exception {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < texts.length(); i++) {
			String t = texts.getString(i);
			if (!t.isEmpty()) {
				counts.merge(t, 1, Integer::sum);
			}
		}
		List<String> list = new ArrayList<String>(counts.keySet());
		list.sort((a, b) -> counts.get(b) - counts.get(a));
		return list.subList(0, Math.min(10, list.size()));
	}
}
