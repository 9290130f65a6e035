/*
 * Shows one to-do item. The title, time and author come straight from the intent extras, while the
 * body is fetched by id on a worker thread. The handler shows the body when it is non-empty and
 * hides the view otherwise.
 */
package com.dk.mp.apps.todo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dk.mp.apps.todo.http.ListHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.textview.DetailView;

/**
 * 待办详情
 */
public class DetailActivity extends MyActivity{
	private TextView name,time, author;
	private DetailView content;
	private ScrollView scrollView;
	private String itemId;
	/**
	 * Set by the worker thread and read by the handler once message 1 arrives.
	 */
	private String detail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_detail);
		setTitle("待办详情");
		findView();
		itemId = getIntent().getStringExtra("id");
		showProgressDialog(this);
		getDetail(itemId);
	}
	
	private void findView(){
		scrollView = (ScrollView) findViewById(R.id.view);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		author = (TextView) findViewById(R.id.author);
		content = (DetailView) findViewById(R.id.content);
		name.setText(StringUtils.checkEmpty(getIntent().getStringExtra("title")));
		time.setText(StringUtils.checkEmpty(getIntent().getStringExtra("time")));
		author.setText(StringUtils.checkEmpty(getIntent().getStringExtra("author")));
	}
	
	public void getDetail(final String id){
		new Thread(new Runnable() {
			@Override
			public void run() {
				detail = ListHttpUtil.getDetail(DetailActivity.this,id);
				// An empty or missing body takes the message 2 path, which hides the content view
				// instead of showing blank text.
				if(StringUtils.isNotEmpty(detail)){
					handler.sendEmptyMessage(1);
				} else{
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				content.setText(detail);
				content.setVisibility(View.VISIBLE);
				break;
			case 2:
				content.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// Runs after every message, so the dialog opened in onCreate closes whether or not a
			// body came back.
			hideProgressDialog();
		}
	};
}
