/*
 * Sets up a two-tab screen. Both tabs open ScoreQueryActivity, with kind 0 for all course scores
 * and kind 1 for failed courses.
 */
package com.dk.mp.apps.queryscore.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dk.mp.apps.queryscore.R;
import com.dk.mp.core.view.tabhost.SimpleTabActivity;

@SuppressWarnings("deprecation")
public class ScoreMainActivity extends SimpleTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.coursequery);

		Intent intent = new Intent(this, ScoreQueryActivity.class);
		// The kind extra picks the loader in ScoreQueryActivity.onCreate: 0 calls getData and 1
		// calls getGuakeData.
		intent.putExtra("kind", 0);
		setIndicator(getResources().getString(R.string.curr_query_course), 0, intent);

		intent = new Intent(this, ScoreQueryActivity.class);
		intent.putExtra("kind", 1);
		setIndicator(getResources().getString(R.string.curr_query_fail), 1, intent);
	}
}
