/*
 * Shows paged search results for the "key" extra in a pull-to-load XListView. getList fetches page
 * 1, with 20 books per page, on a worker thread. onLoadMore raises pageIndex and fetches the next
 * page, handing the new rows to the handler in msg.obj. The handler appends them to list, creates
 * the adapter once and refreshes it after that, and hides the footer when the page just fetched
 * had fewer than 20 books. page and list are shared between the worker threads and the handler,
 * and an empty first page replaces the list with an empty-result view.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.adapter.BookAdapter;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.http.LibraryHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

@SuppressLint("HandlerLeak")
public class LibraryResultActivity extends MyActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private Context context = this;
	/**
	 * One-based page number sent to searchBooks; it starts at 1 and is raised before each further
	 * request.
	 */
	private int pageIndex = 1;
	private XListView listView;
	/**
	 * The most recently fetched page; the handler reads its size to decide whether to offer more
	 * loading.
	 */
	private PageMsg page;
	private List<Book> list; // 搜索结果列表
	private BookAdapter adapter; // 适配器

	/* 消息处理 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case 1:
				// The first result creates the adapter. Later pages come in msg.obj and are appended
				// here, on the main thread, so the list is refreshed in place instead of being reset.
				if (msg.obj != null) {
					list.addAll((List<Book>) msg.obj);
				}
				if (adapter == null) {
					adapter = new BookAdapter(context, list);
					listView.setAdapter(adapter);
				} else {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
				// A page shorter than the page size of 20 is treated as the last one. For example,
				// a page of 20 books keeps the footer, while a page of 7 books hides it.
				if (page.getList().size() < 20) {
					listView.hideFooter();
				}
				stopLoad();
				hideProgressDialog();
				break;
			case 2:
				listView.setVisibility(View.GONE);
				failView(getString(R.string.library_search_empty),
						R.drawable.error_back);
				hideProgressDialog();
				break;
			}

		};
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_plistview);
		setTitle(R.string.library_search);
		findView();
		getList();
	}

	/* 布局 */
	public void findView() {
		listView = (XListView) findViewById(R.id.listView);
		// Only loading at the bottom is used: the header is hidden and onRefresh does nothing.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.hideHeader();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// 位置 0 是列表头
		intent.putExtra("idBook", list.get(position - 1).getId());
		intent.setClass(context, LibraryBookActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Opened offline, the screen loaded no first page (list is null) to add more to.
		if (list != null && DeviceUtil.checkNet(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Raised before the request, so the first load-more asks for page 2.
					pageIndex++;
					page = LibraryHttpUtil.searchBooks(context, getIntent().getStringExtra("key"),
							20, pageIndex);
					List<Book> temp = page.getList();
					// The handler appends the new rows, so list holds every page loaded so far.
					if (list.size() > 0) {
						handler.obtainMessage(1, temp).sendToTarget();
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
		} else {
			// Without a first page or a network, the footer's loading state is ended straight
			// away.
			stopLoad();
		}

	}

	@Override
	public void stopLoad() {
		listView.stopLoadMore();
	}

	@Override
	public void getList() {
		// With no network nothing is fetched and list stays null, so onLoadMore does nothing
		// later.
		if (DeviceUtil.checkNet(this)) {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					page = LibraryHttpUtil.searchBooks(context, getIntent().getStringExtra("key"),
							20, pageIndex);
					// The first page becomes list itself and message 1 carries no obj, so the
					// handler does not add these rows a second time.
					list = page.getList();
					if (list.size() > 0) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
		}
	}

}
