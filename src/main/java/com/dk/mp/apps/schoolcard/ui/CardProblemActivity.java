/*
 * Shows one problem's answer. onCreate sets the title from the "title" extra, opens the progress
 * dialog and fetches the text for the "id" extra on a worker thread. The handler puts the text
 * into the content view and closes the dialog.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.manager.CardManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.textview.DetailView;

/**
 * 问题解答: the answer of the "id" extra's problem, titled with the "title" extra.
 */
@SuppressLint("HandlerLeak")
public class CardProblemActivity extends MyActivity {
	private Context context = this;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			((DetailView) findViewById(R.id.content)).setText((String) msg.obj);
			hideProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_problem);
		setTitle(getIntent().getStringExtra("title"));
		showProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				// The text goes through the handler because views may only be changed on the main
				// thread.
				handler.obtainMessage(1, CardManager.getProblem(context, getIntent().getStringExtra("id"))).sendToTarget();
			}
		}).start();
	}
}
