/*
 * Lists to-do items page by page in an XListView. getList loads the current page into list, while
 * onLoadMore raises pageNo and fetches the next page on a worker thread. Both hand over to the
 * handler, which appends any extra page, creates or refreshes the adapter and then calls stopLoad.
 * Tapping a row opens DetailActivity with that item's fields as extras.
 */
package com.dk.mp.apps.todo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dk.mp.apps.todo.adapter.TodoAdapter;
import com.dk.mp.apps.todo.entity.Todo;
import com.dk.mp.apps.todo.http.ListHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

/** 
 * OA列表
 */
public class ListActivity extends MyActivity implements XListView.IXListViewListener{
	private List<Todo> list;
	private TodoAdapter adapter;
	private XListView listview;
	private Context context = this;
	/**
	 * count and refresh are read only in stopLoad.
	 */
	private int count = -1;
	private boolean refresh = false;
	/**
	 * Starts at 1 and is sent to getOaList; onLoadMore raises it before each fetch.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_list);
		setTitle(R.string.oa);
		initViews();
		getList();
	}

	private void initViews() {
		listview = (XListView) findViewById(R.id.listViews);
		listview.hideHeader();
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The XListView's header is row 0 even when hidden, so the item is position - 1.
				Todo todo = list.get(position - 1);
				Intent intent = new Intent(context,DetailActivity.class);
				intent.putExtra("title", todo.getName());
				intent.putExtra("id", todo.getId());
				intent.putExtra("time", todo.getTime());
				intent.putExtra("author", todo.getContent());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
	}


	@Override
	public void getList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Replaces the list reference, and message 0 carries no object here, so the
				// handler does not append.
				list = ListHttpUtil.getOaList(context, pageNo);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				pageNo++;
				List<Todo> temp = ListHttpUtil.getOaList(context, pageNo);
				if (temp.size() > 0) {
					// Appended on the main thread to the same list object the adapter was given.
					handler.obtainMessage(0, temp).sendToTarget();
				} else {
					// An empty page sends message 2, which shows the no-more message and only
					// stops the loading indicators.
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// listview异步加载完成后的操作
	@Override
	public void stopLoad() {
		hideProgressDialog();
		listview.stopRefresh();
		listview.stopLoadMore();
		if (refresh && count != -1) {
			refresh = false;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					// Pages from onLoadMore arrive as msg.obj and are added to the same list
					// instance the adapter holds.
					list.addAll((List<Todo>) msg.obj);
				}
				if (adapter == null) {
					adapter = new TodoAdapter(context, list);
					listview.setAdapter(adapter);
				} else {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}

				// Hides the load-more footer when the total holds fewer than 20 items, for example
				// a first page of 12; at 20 or more the footer stays.
				if (list.size() < 20) {
					listview.hideFooter();
				}
				break;
			case 2:
				showMessage("沒有更多通知了");
				break;
			default:
				break;
			}
			// Called for every message, so the progress dialog and both pull indicators are
			// cleared after each load.
			stopLoad();
		};
	};

}
