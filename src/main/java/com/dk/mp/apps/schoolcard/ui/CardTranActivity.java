/*
 * Lists card transactions fetched on a worker thread: by month when the "month" extra is present,
 * otherwise by start time, end time and type. The handler shows each as a two-line row, type and
 * amount on top and time below. The title bar's right button opens CardQueryActivity for a new
 * query.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.entity.CardTransInfo;
import com.dk.mp.apps.schoolcard.manager.CardManager;
import com.dk.mp.core.activity.MyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录: those of the "month" extra, else those of the "type", "sTime" and "eTime" extras.
 */
@SuppressLint("HandlerLeak")
public class CardTranActivity extends MyActivity {
	private Context context = this;
	private List<CardTransInfo> list;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (CardTransInfo t : list) {
				Map<String, String> row = new HashMap<String, String>();
				// Type and amount are joined by four spaces, e.g. "meal" and "-5.00" give "meal
				// -5.00".
				row.put("type", t.getType() + "    " + t.getAmount());
				row.put("time", t.getTime());
				rows.add(row);
			}
			((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(context, rows,
					android.R.layout.simple_list_item_2, new String[] { "type", "time" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			hideProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_trans);
		setTitle(R.string.card_costInfo);
		setRightButton(R.drawable.icon_query);
		// right is only set by setRightButton, so that call must come first or right is null here.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, CardQueryActivity.class));
			}
		});
		showProgressDialog(this);
		// Final so the worker thread can read it.
		final Intent intent = getIntent();
		new Thread(new Runnable() {
			public void run() {
				// A present month wins even when the other extras are set too; without it the
				// three others are sent, each null if missing.
				if (intent.getStringExtra("month") != null) {
					list = CardManager.queryByMonth(context, intent.getStringExtra("month"));
				} else {
					list = CardManager.queryTrans(context, intent.getStringExtra("sTime"),
							intent.getStringExtra("eTime"), intent.getStringExtra("type"));
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
}
