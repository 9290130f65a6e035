/*
 * Shows the books stored in the local library database. getList reads LibraryDBHelper.storeList on
 * a worker thread and posts message 1 if there are books or 2 if there are none. The handler then
 * either rebuilds the StoreAdapter or hides the list behind the empty view. getList runs from both
 * onCreate and onResume, so the list is reloaded whenever the screen comes back to the foreground.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.adapter.StoreAdapter;
import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.core.activity.MyActivity;

import java.util.List;

@SuppressLint("HandlerLeak")
public class LibraryStoreActivity extends MyActivity implements
		AdapterView.OnItemClickListener {
	private Context context = this;
	private ListView listView;
	private List<Book> list;
	private StoreAdapter adapter;

	/* 消息处理 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case 1:
				// A list stored since an empty one was shown replaces the empty view.
				listView.setVisibility(View.VISIBLE);
				// findViewById returns null when no empty view was ever added, and in that case
				// the removal is skipped.
				View fail = findViewById(R.id.neterror);
				if(fail != null) ((ViewGroup) fail.getParent()).removeView(fail);
				adapter = new StoreAdapter(context, list);
				listView.setAdapter(adapter);
				break;
			case 2:
				// An empty store hides the list; a later message 1 from onResume makes it visible
				// again.
				listView.setVisibility(View.GONE);
				failView(getString(R.string.library_store_empty),
						R.drawable.list_empty_icon);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_mylistview);
		setTitle(R.string.library_store);
		findView();
		getList();
	}

	/* 获取列表 */
	public void getList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LibraryDBHelper helper = new LibraryDBHelper(context);
				// A new helper is made for each load, and its result replaces list entirely, so
				// onItemClick indexes the latest load.
				list = helper.storeList();
				if (list.size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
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
		intent.putExtra("idBook", list.get(position).getId());
		intent.setClass(context, LibraryBookActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// onResume also follows onCreate on the first start, so the list is loaded twice at
		// launch.
		super.onResume();
		getList();
	}

}
