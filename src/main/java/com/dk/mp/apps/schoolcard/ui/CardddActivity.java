/*
 * Posts a notice of a found or lost card once both fields are non-empty. The send runs on a worker
 * thread and its result reaches the handler as message what 1 for success or 0 otherwise. The
 * handler closes the dialog, sets RESULT_OK or RESULT_CANCELED and finishes the screen.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.manager.CardManager;
import com.dk.mp.core.activity.MyActivity;

/**
 * 校园卡发布: a found ("get") or lost ("lose") card, by number and serial. Ends with RESULT_OK when
 * the server took it, else RESULT_CANCELED.
 */
@SuppressLint("HandlerLeak")
public class CardddActivity extends MyActivity implements View.OnClickListener {
	private Context context = this;
	private RadioGroup radiogroup;
	private EditText cardNo, num;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			setResult(msg.what == 1 ? RESULT_OK : RESULT_CANCELED);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_lost_new);
		setTitle(R.string.card_new_title);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		cardNo = (EditText) findViewById(R.id.cardNo);
		num = (EditText) findViewById(R.id.num);
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String no = cardNo.getText().toString().trim();
		final String serial = num.getText().toString().trim();
		// Input is trimmed first, so only spaces counts as empty; the card number is checked
		// before the serial, so one message shows at a time.
		if (no.length() == 0) {
			showMessage(R.string.card_new_cardNo_null);
		} else if (serial.length() == 0) {
			showMessage(R.string.card_new_num_null);
		} else {
			// The second button is the lost card.
			final String type = radiogroup.indexOfChild(findViewById(radiogroup.getCheckedRadioButtonId())) == 1 ? "lose" : "get";
			showProgressDialog(this);
			new Thread(new Runnable() {
				public void run() {
					// A failed send gives 0, which ends the screen with RESULT_CANCELED rather
					// than staying for another try.
					handler.sendEmptyMessage(CardManager.send(context, type, no, serial) ? 1 : 0);
				}
			}).start();
		}
	}
}
