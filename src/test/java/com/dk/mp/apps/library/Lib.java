package com.dk.mp.apps.library;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.core.view.listview.XListView;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The library tests' server data and screen helpers. */
final class Lib {

	/** Books b01..: 书i by 作者(i % 3), holding 12, 3 or 1 copies (i % 3 = 1, 2, 0). */
	static JSONObject books(int n) throws Exception {
		JSONArray books = new JSONArray();
		for (int i = 1; i <= n; i++) {
			books.put(new JSONObject().put("id", id(i)).put("tsm", "书" + i).put("zz", "作者" + (i % 3))
					.put("copies", new int[] { 1, 12, 3 }[i % 3]).put("jj", "简介" + i).put("tp", "${root}img/" + i + ".png"));
		}
		return new JSONObject().put("libraryBooks", books);
	}

	static String id(int i) {
		return String.format("b%02d", i);
	}

	/** Loans of the books from..to, borrowed on day i of December; hssj "" while still borrowed. */
	static JSONArray loans(int from, int to, String hssj) throws Exception {
		JSONArray loans = new JSONArray();
		for (int i = from; i <= to; i++) {
			loans.put(new JSONObject().put("bookId", id(i)).put("jssj", String.format("2026-12-%02d", i))
					.put("yhsj", "2027-01-" + i).put("hssj", hssj));
		}
		return loans;
	}

	/** Starts the screen with these extras (name, value, ...). */
	static <T extends Activity> T start(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen that from asked to start last, which must be cls. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	/**
	 * Taps the footer and waits for the worker it starts. Until the worker's message runs, the list
	 * view's count must match its adapter's, as the list view's layout demands.
	 */
	static void loadMore(Activity a) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ListView list = list(a);
		((XListView) list).getFooter().performClick();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
		assertEquals(list.getCount(), list.getAdapter().getCount());
	}

	/** The list's rows, header and footer left out. */
	static int rows(Activity a) {
		ListView list = list(a);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of view id in row i. */
	static String row(Activity a, int i, int id) {
		ListView list = list(a);
		View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
		return text(row, id);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the empty view, or null when none shows. */
	static String fail(Activity a) {
		View fail = a.findViewById(R.id.neterror);
		return fail == null ? null : text(fail, R.id.txt);
	}

	/** Sets the network state; returns the one before. */
	static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(info);
		return before;
	}
}
