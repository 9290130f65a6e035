/*
 * Covers library search under Robolectric against a stub server: the query tab host with its
 * recommended, most searched and my-search pages, the empty-keyword check, paged results, author
 * matching and results opened offline. Tab pages are read through the host's LocalActivityManager
 * by the ids tab0 to tab2, and each check waits for their lists to fill. Later parts of the first
 * test depend on earlier ones: the searches made there are what the my-search page lists, and the
 * recommendations loaded online are what the offline host shows.
 */
package com.dk.mp.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.mp.apps.library.ui.LibraryQueryTabActivity;
import com.dk.mp.apps.library.ui.LibraryResultActivity;
import com.dk.mp.core.view.listview.XListView;
import com.dk.mp.test.TestServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibrarySearchTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tabsShowRecommendedAndSearchedAndAKeywordOpensPagedResults() throws Exception {
		// Duplicates fold into one row each, and the entries counted twice, b02 and 书2, rank first
		// in their lists.
		TestServer.start(Lib.books(24).put("libraryRecommends", new JSONArray("['b02','b01','b02']"))
				.put("libraryQueries", new JSONArray("['书1','书2','书2']")).toString());
		LibraryQueryTabActivity tabs = Lib.start(LibraryQueryTabActivity.class);
		final Activity recommend = tabs.getLocalActivityManager().getActivity("tab0");
		final Activity top = tabs.getLocalActivityManager().getActivity("tab1");
		TestServer.waitFor(() -> Lib.rows(recommend) > 0 && Lib.rows(top) > 0);
		assertEquals(2, Lib.rows(recommend));
		assertEquals("书2", Lib.row(recommend, 0, R.id.library_store));
		assertEquals("书1", Lib.row(recommend, 1, R.id.library_store));
		assertEquals("书2", Lib.row(top, 0, R.id.txt));
		assertEquals("书1", Lib.row(top, 1, R.id.txt));
		assertNull("a tab page has no title bar of its own", recommend.findViewById(R.id.back));
		View back = tabs.findViewById(R.id.back), title = tabs.findViewById(R.id.title);
		int[] b = new int[2], t = new int[2];
		back.getLocationInWindow(b);
		title.getLocationInWindow(t);
		assertTrue("the title 搜索 stands clear of the back button", t[0] >= b[0] + back.getWidth());

		// An empty keyword is refused with a toast, and no screen is started.
		tabs.findViewById(R.id.button_search).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(tabs).getNextStartedActivity());
		EditText keyword = (EditText) tabs.findViewById(R.id.search_Keywords);
		keyword.setText("书2");
		// The search for 书2 is only made so that it enters my-search history; its started intent
		// is thrown away.
		tabs.findViewById(R.id.button_search).performClick();
		Shadows.shadowOf(tabs).getNextStartedActivity();
		keyword.setText("书");
		// The key 书 matches all 24 books: 20 on the first page, 24 after loading more.
		tabs.findViewById(R.id.button_search).performClick();
		final LibraryResultActivity result = Lib.next(tabs, LibraryResultActivity.class);
		TestServer.waitFor(() -> Lib.rows(result) == 20);
		Lib.loadMore(result);
		TestServer.waitFor(() -> Lib.rows(result) == 24);
		assertEquals("书24", Lib.row(result, 23, R.id.library_store));

		// A new host's tab2 lists my searches newest first: 书, then 书2.
		final Activity mine = Lib.start(LibraryQueryTabActivity.class).getLocalActivityManager().getActivity("tab2");
		TestServer.waitFor(() -> Lib.rows(mine) == 2);
		assertEquals("书", Lib.row(mine, 0, R.id.txt));
		assertEquals("书2", Lib.row(mine, 1, R.id.txt));

		// With the network gone, a new host still lists the two recommendations loaded earlier.
		Lib.network(null);
		final Activity cached = Lib.start(LibraryQueryTabActivity.class).getLocalActivityManager().getActivity("tab0");
		TestServer.waitFor(() -> Lib.rows(cached) == 2);
		assertEquals("书2", Lib.row(cached, 0, R.id.library_store));
	}

	@Test
	public void searchMatchesTheAuthorToo() throws Exception {
		TestServer.start(Lib.books(9).toString());
		// 作者0 is no title, yet three books match it, the last being 书9, so search looks at the
		// author too.
		final LibraryResultActivity result = Lib.start(LibraryResultActivity.class, "key", "作者0");
		TestServer.waitFor(() -> Lib.rows(result) == 3);
		assertEquals("书9", Lib.row(result, 2, R.id.library_store));
	}

	@Test
	public void resultsOpenedOfflineLoadNoMoreOnceOnline() throws Exception {
		TestServer.start(Lib.books(24).toString());
		// Lib.network returns the previous network info, which restores the network once the
		// results screen is open.
		NetworkInfo net = Lib.network(null);
		LibraryResultActivity result = Lib.start(LibraryResultActivity.class, "key", "书");
		Lib.network(net);
		TextView footer = (TextView) ((XListView) Lib.list(result)).getFooter();
		// Clicking the footer after the network returns leaves its 查看更多 text in place.
		footer.performClick();
		assertEquals("查看更多", footer.getText().toString());
	}
}
