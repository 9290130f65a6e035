/*
 * Drives NewsListActivity and NewsDetailActivity against a stub server that serves 25 generated
 * news items. The first test follows paging: a first page of 20 rows that are also cached in
 * NewsDBHelper, a footer tap that adds the last 5, a second tap that reports the end, and an
 * offline reopen that shows the cached first page. The second test opens a detail from a list tap,
 * then opens one whose cached content is empty, which must be fetched and written back to the
 * cache.
 */
package com.dk.mp.apps.collegenews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.collegenews.db.NewsDBHelper;
import com.dk.mp.core.view.listview.XListView;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

	/** 25 news of one day, n01 the oldest; every 5th has no content in the list (the detail path has it). */
	private static String data() {
		StringBuilder s = new StringBuilder("{\"news\":[");
		for (int i = 1; i <= 25; i++) {
			// Item i gets id n01 to n25, publish day i, load hour i and desc 摘要i; items 5, 10, 15,
			// 20 and 25 get empty content. Example: i = 5 gives id n05, empty content and load
			// hour 05.
			s.append(i > 1 ? "," : "").append(String.format("{\"id\":\"n%02d\",\"name\":\"新闻%d\",\"author\":\"教务处\","
					+ "\"publishTime\":\"2026-11-%02d\",\"content\":\"%s\",\"desc\":\"摘要%d\",\"loadTime\":\"2026-11-01 %02d:00\"}",
					i, i, i, i % 5 == 0 ? "" : "<p>正文" + i + "</p>", i, i));
		}
		return s.append("]}").toString();
	}

	private static NewsListActivity open() {
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		ListView view = (ListView) list.findViewById(R.id.listView);
		// More than 2 rows means at least one news row beyond the header and footer rows that the
		// adapter count includes.
		TestServer.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
		return list;
	}

	private static ListView listView(NewsListActivity list) {
		return (ListView) list.findViewById(R.id.listView);
	}

	/** Rows less the header and footer rows. */
	private static int rows(NewsListActivity list) {
		return listView(list).getAdapter().getCount() - 2;
	}

	@Test
	public void listsPagesCachesAndEndsThenWorksOffline() throws Exception {
		TestServer.start(data());
		final NewsListActivity list = open();
		// The first page shows and caches 20 of the 25 items, newest first; position 0 is the
		// header, so position 1 is item 25.
		assertEquals(20, rows(list));
		assertEquals(20, new NewsDBHelper(list).getNewsList(null).size());
		assertEquals("新闻25", ((TextView) listView(list).getAdapter().getView(1, null, listView(list)).findViewById(R.id.name)).getText().toString());

		((XListView) listView(list)).getFooter().performClick();
		// The page is cached first, and joins the list the view draws only on the main thread.
		for (int i = 0; i < 500 && new NewsDBHelper(list).getNewsList("2026-11-01 06:00").size() < 5; i++) {
			// Polls for up to about 5 seconds (500 × 10 ms) until the cache query from item 6's
			// load time returns 5 rows, the whole second page.
			Thread.sleep(10);
		}
		// The extra pause gives any update made off the main thread time to land, so the next
		// check shows the view still at 20 rows.
		Thread.sleep(200);
		assertEquals(20, rows(list));
		// The second page of 5 then joins the list, giving 25 rows.
		TestServer.waitFor(() -> rows(list) == 25);
		assertEquals(5, new NewsDBHelper(list).getNewsList("2026-11-01 06:00").size());

		((XListView) listView(list)).getFooter().performClick();
		// A tap with nothing older left must toast the end-of-list text and hide the footer.
		TestServer.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, ((XListView) listView(list)).getFooter().getVisibility());

		// Offline, the reopened list still shows one page of 20 from the cache, and a footer tap
		// must leave the footer showing 查看更多 again.
		TestServer.offline();
		final NewsListActivity offline = open();
		assertEquals(20, rows(offline));
		final TextView footer = (TextView) ((XListView) listView(offline)).getFooter();
		footer.performClick();
		TestServer.waitFor(() -> "查看更多".equals(footer.getText().toString()));
	}

	@Test
	public void tapOpensTheDetailFromTheCacheOrTheServer() throws Exception {
		TestServer.start(data());
		NewsListActivity list = open();
		// Position 2 is the second news row after the header, item 24, so the started intent
		// carries id n24.
		listView(list).performItemClick(null, 2, 2);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("n24", intent.getStringExtra("id"));

		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.content);
		TestServer.waitFor(() -> content.getText().length() > 0);
		// The detail shows n24's HTML content without tags, and shows its publish day together
		// with the author.
		assertEquals("正文24", content.getText().toString().trim());
		assertEquals("2026-11-24 教务处", ((TextView) detail.findViewById(R.id.time)).getText().toString());

		// n05 is cached with empty content: the detail comes from the server and is cached.
		TestServer.start(data().replace("\"content\":\"\",\"desc\":\"摘要5\"", "\"content\":\"<p>补全5</p>\",\"desc\":\"摘要5\""));
		// The replace matches only item 5, because the text "desc":"摘要5" followed by a quote is
		// unique among the 25 items.
		java.util.List<com.dk.mp.apps.collegenews.entity.News> cached = new java.util.ArrayList<>();
		com.dk.mp.apps.collegenews.entity.News n5 = new com.dk.mp.apps.collegenews.entity.News();
		n5.setId("n05");
		n5.setName("新闻5");
		n5.setContent("");
		n5.setLoadTime("2026-11-01 05:00");
		cached.add(n5);
		new NewsDBHelper(list).insertTable(cached);
		detail = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("id", "n05")).setup().get();
		TextView content5 = (TextView) detail.findViewById(R.id.content);
		TestServer.waitFor(() -> content5.getText().length() > 0);
		assertEquals("补全5", content5.getText().toString().trim());
		// The cache keeps the fetched content raw, tags included, while the view showed it without
		// tags.
		assertEquals("<p>补全5</p>", new NewsDBHelper(list).getNewsById("n05").getContent());
	}
}
