/*
 * Advanced transaction query form: card types load on a worker thread into a spinner, and two date
 * buttons hold the range. On search, the dates are checked and CardTranActivity is opened with the
 * type id and both dates. The spinner's names are built in the same order as ps, so a spinner
 * position is also an index into ps.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.entity.CardCode;
import com.dk.mp.apps.schoolcard.manager.CardManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.TimeUtils;
import com.dk.mp.core.view.spinner.MpSpinner;
import com.dk.mp.core.view.wheel.WheelDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CardQueryActivity extends MyActivity implements View.OnClickListener {
	private Button start_time, end_time, btn_search;
	private Context context = this;
	public final static int ID = 1300000;
	String key = "left";
	MpSpinner mpSpinner;
	List<CardCode> ps;
	/**
	 * Names are added in ps order, which keeps spinner positions aligned with ps for the lookup on
	 * search.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ArrayList<String> names = new ArrayList<String>();
				for (CardCode pc : ps) {
					names.add(pc.getName());
				}
				mpSpinner.setList(names);
				mpSpinner.setAdapter(new ArrayAdapter<String>(
						context, android.R.layout.simple_spinner_item, names));
				break;
			default:
				break;
			}
			// Runs for every message, so the dialog shown in onCreate is closed whatever the
			// message code.
			hideProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_query);
		setTitle(R.string.card_costInfo);
		findView();
		showProgressDialog(this);
		 new Thread(new Runnable() {
			public void run() {
				ps = CardManager.getType(context);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@SuppressLint("SimpleDateFormat")
	public void findView() {
		start_time = (Button) findViewById(R.id.start_time);
		end_time = (Button) findViewById(R.id.end_time);
		btn_search = (Button) findViewById(R.id.btn_query);
		mpSpinner = (MpSpinner) findViewById(R.id.mpSpinner);
		// The start date defaults to a date 30 days away from today, formatted as yyyy-MM-dd, and
		// the end date defaults to today.
		start_time.setText(TimeUtils.getDateByDay(TimeUtils.getToday(), 30, false, new SimpleDateFormat("yyyy-MM-dd")));
		end_time.setText(TimeUtils.getToday());
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == start_time) {
			key = "left";
			final WheelDate w = new WheelDate(context);
			// The picker opens on the date already shown; confirming copies its result into the
			// button and closes it.
			w.show(start_time.getText().toString(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					start_time.setText(w.getResult());
					w.cancel();
				}
			});
		} else if (v == end_time) {
			final WheelDate w = new WheelDate(context);
			w.show(end_time.getText().toString(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					end_time.setText(w.getResult());
					w.cancel();
				}
			});
			key = "right";
		} else if (v == btn_search) {
			if ("".equals(start_time.getText().toString().trim())) {
				showMessage(R.string.card_starttime);
			} else if ("".equals(end_time.getText().toString().trim())) {
				showMessage(R.string.card_endtime);
			} else if (!TimeUtils.comparedDate(start_time.getText().toString(), end_time.getText().toString())) {
				showMessage(R.string.card_timeerror);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, CardTranActivity.class);
				// The selected spinner position indexes ps directly, relying on the order set up
				// in the handler.
				intent.putExtra("type",ps.get(mpSpinner.getSelectedItemPosition()).getId());
				intent.putExtra("sTime", start_time.getText().toString());
				intent.putExtra("eTime", end_time.getText().toString());
				startActivity(intent);
			}
		}
	}

}
