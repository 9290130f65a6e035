/*
 * Lets the user pick a date and time, then saves a reminder from the title, key and content extras
 * at that time and finishes with RESULT_OK; cancel finishes without setting a result.
 */
package com.dk.mp.core.activity.alerm;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dk.mp.core.R;
import com.dk.mp.core.activity.MyActivity;

/**
 * Sets a reminder (extras title, key, content) at the time the user picks; RESULT_OK once saved.
 */
public class AlermPut extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_dialog_alermput);
		setTitle(getIntent().getStringExtra("title"));
		final DatePicker date = (DatePicker) findViewById(R.id.date);
		final TimePicker time = (TimePicker) findViewById(R.id.end_time);
		time.setIs24HourView(true);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alerm alerm = new Alerm();
				alerm.setKey(getIntent().getStringExtra("key"));
				alerm.setTitle(getIntent().getStringExtra("title"));
				alerm.setContent(getIntent().getStringExtra("content"));
				// DatePicker months start at 0, hence + 1; e.g. month index 2, day 5, hour 9,
				// minute 7 give "-03-05 09:07", zero padded so the strings compare in time order.
				alerm.setTime(String.format("%04d-%02d-%02d %02d:%02d", date.getYear(), date.getMonth() + 1,
						date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute()));
				// Replaces any reminder already saved under the same key and marks it not yet
				// notified.
				new AlermDBHelper(AlermPut.this).saveAlerm(alerm);
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
