/*
 * Lists the common problems and opens CardProblemActivity for the one tapped. A worker thread
 * stores the fetched problems in list, then signals the handler, which turns each into a row map
 * keyed "name" and "time" for a SimpleAdapter. onItemClick reads list at the tapped position and
 * passes that problem's id and text as the "id" and "title" extras.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.entity.Problem;
import com.dk.mp.apps.schoolcard.manager.CardManager;
import com.dk.mp.core.activity.MyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题列表: a tap opens the problem's answer.
 */
@SuppressLint("HandlerLeak")
public class CardProblemListActivity extends MyActivity implements AdapterView.OnItemClickListener {
	private Context context = this;
	private ListView listView;
	private List<Problem> list;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			// list was set by the worker before it sent the message, so it is filled here; rows
			// keep list's order, so a row's position is its index in list.
			for (Problem p : list) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", p.getNameProblem());
				row.put("time", p.getTimeProblem());
				rows.add(row);
			}
			listView.setAdapter(new SimpleAdapter(context, rows, R.layout.card_problem_item,
					new String[] { "name", "time" }, new int[] { R.id.name, R.id.time }));
			hideProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_problemlist);
		setTitle(R.string.card_problem);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		showProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				list = CardManager.getProblemList(context);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, CardProblemActivity.class);
		// list is null until the load ends, but no rows exist to tap before the adapter is set.
		intent.putExtra("id", list.get(position).getIdProblem());
		intent.putExtra("title", list.get(position).getNameProblem());
		startActivity(intent);
	}
}
