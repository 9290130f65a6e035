/*
 * Shows recommended books. onCreate starts a worker thread that stores
 * LibraryManager.getRecommendTop in list and then posts message 1, so the handler binds the books
 * to a BookAdapter on the main thread. Tapping a row opens LibraryBookActivity with that book's id
 * as "idBook". No empty-state view is used, so an empty result simply shows an empty list.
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
import com.dk.mp.apps.library.adapter.BookAdapter;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;

import java.util.List;

/**
 * 图书推荐
 */
@SuppressLint("HandlerLeak")
public class LibraryRecommendActivity extends MyActivity implements
		AdapterView.OnItemClickListener {
	private Context context = this;
	private ListView listView;
	private List<Book> list; // 图书推荐列表
	private BookAdapter adapter; // 适配器

	/* 消息处理 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismisses the progress dialog opened in onCreate before the list is bound.
			hideProgressDialog();
			switch (msg.what) {
			case 1:
				adapter = new BookAdapter(context, list);
				listView.setAdapter(adapter);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_listview);
		findView();
		showProgressDialog(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				list = LibraryManager.getRecommendTop(context);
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
		// Recommended books carry their id in getId, while plans use getIdBook for the same extra.
		intent.putExtra("idBook", list.get(position).getId());
		intent.setClass(context, LibraryBookActivity.class);
		startActivity(intent);
	}

}
