/*
 * Lists search terms in one of two modes chosen by the "index" extra. Mode 1 loads the top queries
 * through LibraryManager.getQueryTop, and mode 2 reads the saved search history from
 * SearchDBHelper for this package. A worker thread fills list and posts message 1, and the handler
 * binds it to a QueryAdapter. Tapping a term opens LibraryResultActivity with that term as "key".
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
import android.widget.ListView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.adapter.QueryAdapter;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.edittext.SearchDBHelper;

import java.util.List;

@SuppressLint("HandlerLeak")
public class LibraryQueryActivity extends MyActivity implements
		AdapterView.OnItemClickListener {
	private Context context = this;
	/**
	 * Defaults to 1 when the extra is missing; the tab screen passes its tab position here.
	 */
	private int index;
	private ListView listView;
	private QueryAdapter adapter;
	private List<String> list; // 搜索记录缓存数据集
	private SearchDBHelper searchHelper; // 缓存数据库

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case 1:
				adapter = new QueryAdapter(context, list);
				listView.setAdapter(adapter);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_listview);
		index = getIntent().getIntExtra("index", 1);
		searchHelper = new SearchDBHelper(context);
		findView();
		showProgressDialog(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Index 1 comes from the second tab and index 2 from the third, matching the order
				// in which LibraryQueryTabActivity builds its tabs.
				if (index == 1) {
					list = LibraryManager.getQueryTop(context);
				} else if (index == 2) {
					// The package name is the argument used to look up the stored history.
					list = searchHelper.getList(getPackageName());
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/* 布局 */
	public void findView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The tapped string itself becomes the keyword that LibraryResultActivity searches for.
		intent.putExtra("key", list.get(position));
		intent.setClass(context, LibraryResultActivity.class);
		startActivity(intent);
	}

}
