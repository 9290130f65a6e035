/*
 * Opens the to-do list as the home screen does (app 4600000), against a test server holding n
 * generated to-dos. It checks the paging footer, the item-to-detail navigation and an empty body.
 * The list wraps its adapter with a header, so the helpers unwrap it to count and read the items.
 * Every check waits on the UI because pages load asynchronously.
 */
package com.dk.mp.apps.todo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dk.mp.apps.todo.activity.DetailActivity;
import com.dk.mp.apps.todo.activity.ListActivity;
import com.dk.mp.apps.todo.activity.R;
import com.dk.mp.apps.todo.entity.Todo;
import com.dk.mp.core.app.AppUtil;
import com.dk.mp.core.view.listview.XListView;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	/** n to-dos, t01 the oldest; t02 has no text. */
	private static String data(int n) {
		// Each to-do's date comes from its id digits, e.g. t05 dates 2026-11-05 09:00, so a larger
		// id is newer; t02 gets an empty body.
		StringBuilder s = new StringBuilder("{\"todo\":[");
		for (int i = 1; i <= n; i++) {
			String id = String.format("t%02d", i);
			s.append(i > 1 ? "," : "").append("{\"id\":\"").append(id).append("\",\"name\":\"待办").append(id)
					.append("\",\"time\":\"2026-11-").append(id.substring(1)).append(" 09:00\",\"content\":\"教务处\",\"text\":\"")
					.append(i == 2 ? "" : "<p>正文" + id + "</p>").append("\"}");
		}
		return s.append("]}").toString();
	}

	private ListActivity openFromHome() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new AppUtil(home).startActivity("4600000");
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
	}

	/**
	 * Returns -1 until an adapter exists, so waits may start before the first load. Otherwise it
	 * counts the wrapped adapter, leaving out the header and footer rows.
	 */
	private static int count(XListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? -1 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	private static Todo item(XListView list, int index) {
		return (Todo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
	}

	@Test
	public void showsTwentyLoadsMoreAndOpensTheTappedItemsDetail() throws Exception {
		TestServer.start(data(25));
		ListActivity activity = openFromHome();
		final XListView list = (XListView) activity.findViewById(R.id.listViews);
		TestServer.waitFor(() -> count(list) == 20);
		// The first page holds 20 items, newest first, so t25 leads.
		assertEquals("待办t25", item(list, 0).getName());

		list.getFooter().performClick();
		// The page joins the list the view draws only on the main thread.
		Thread.sleep(1000);
		// Nothing may have joined during the sleep; only the wait below sees all 25.
		assertEquals(20, count(list));
		TestServer.waitFor(() -> count(list) == 25);
		assertEquals("待办t01", item(list, 24).getName());
		assertEquals("查看更多", ((TextView) list.getFooter()).getText().toString());

		// The header is row 0, so the last item is row 25.
		list.performItemClick(null, 25, 25);
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals("待办t01", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("2026-11-01 09:00", ((TextView) detail.findViewById(R.id.time)).getText().toString());
		assertEquals("教务处", ((TextView) detail.findViewById(R.id.author)).getText().toString());
		final TextView content = (TextView) detail.findViewById(R.id.content);
		TestServer.waitFor(() -> content.getText().length() > 0);
		// The body is HTML, so the shown text keeps only 正文t01 without the p tags.
		assertEquals("正文t01", content.getText().toString().trim());
	}

	@Test
	public void anEmptyNextPageSaysSoAndKeepsTheList() throws Exception {
		TestServer.start(data(20));
		final XListView list = (XListView) openFromHome().findViewById(R.id.listViews);
		TestServer.waitFor(() -> count(list) == 20);
		list.getFooter().performClick();
		// With exactly 20 to-dos the next page is empty, so the toast must appear and the count
		// must stay 20.
		TestServer.waitFor(() -> "沒有更多通知了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, count(list));
	}

	@Test
	public void anEmptyDetailHidesTheContent() throws Exception {
		TestServer.start(data(2));
		// t02 is the to-do with an empty body, opened with only its id and title.
		Intent intent = new Intent().putExtra("id", "t02").putExtra("title", "待办t02");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		final View content = detail.findViewById(R.id.content);
		TestServer.waitFor(() -> content.getVisibility() == View.GONE);
		assertEquals("", ((TextView) detail.findViewById(R.id.author)).getText().toString());
	}
}
