/*
 * Two-tab screen holding the found and lost card lists. A "发布" action opens CardddActivity for a
 * result, and a success or failure message is shown when it returns.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.core.view.tabhost.AnimTabActivity;

public class CardTabActivity extends AnimTabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.card_lost);
		setRightText("发布");
		init();
		findViewById(R.id.right_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CardddActivity.class);
				// Request code 1 is the case handled in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	}

	private void init() {
		Intent intent1 = new Intent(this, CardFindActivity.class);
		Intent intent2 = new Intent(this, CardPickActivity.class);
		// Tab 0 shows found cards and tab 1 shows lost cards, each backed by its own activity.
		setIndicator(getResources().getString(R.string.card_get), 0, intent1);
		setIndicator(getResources().getString(R.string.card_lose), 1, intent2);
		initTabWidth();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 校园卡发布
			// Any result other than RESULT_OK, including backing out without publishing, shows the
			// failure message.
			if (resultCode == Activity.RESULT_OK) {
				showMessage(R.string.card_new_send_ok);
			} else {
				showMessage(R.string.card_new_send_fail);
			}
			break;
		}
	}
}
