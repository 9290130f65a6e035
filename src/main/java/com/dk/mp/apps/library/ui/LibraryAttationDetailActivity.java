/*
 * Shows the detail text of one followed book. The id and title come from the launching intent. The
 * text is loaded through LibraryManager.getAttation on a worker thread, then set on the detail
 * view by the main-thread handler.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.textview.DetailView;

@SuppressLint("HandlerLeak")
public class LibraryAttationDetailActivity extends MyActivity {
	private DetailView detailView;
	private Context context = this;
	private String content;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
				case 1:
					detailView.setText(content);
					hideProgressDialog();
					break;
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_detail);
		findView();
		setTitle(getIntent().getStringExtra("title"));
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Can be the empty string when offline with no cached entry for this id, and the
				// view then shows empty text.
				content = LibraryManager.getAttation(context, getIntent().getStringExtra("id"));
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	public void findView(){
		detailView = (DetailView) this.findViewById(R.id.content);
	}
}
