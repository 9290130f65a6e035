/*
 * Password screen that stands in front of a locked app. On OK it compares the typed text with the
 * lock_password preference. On a match it opens the app, as a web page from the url extra when one
 * is set or by its id otherwise, and then closes itself.
 */
package com.dk.mp.core.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dk.mp.core.R;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.StringUtils;

/**
 * The app lock: extras url, title, id; the password kept under lock_password opens the app.
 */
public class CheckAppActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_setting_applock_check);
		setTitle(getIntent().getStringExtra("title"));
		final EditText psw = (EditText) findViewById(R.id.psw);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = psw.getText().toString();
				// Blank input, or the literal text null, is refused with lock_empty before any
				// comparison.
				if (!StringUtils.isNotEmpty(input)) {
					showMessage(R.string.lock_empty);
				} else if (!input.equals(new CoreSharedPreferencesHelper(CheckAppActivity.this).getValue("lock_password"))) {
					showMessage(R.string.lock_error);
				} else {
					AppUtil util = new AppUtil(CheckAppActivity.this);
					String url = getIntent().getStringExtra("url");
					if (StringUtils.isNotEmpty(url)) {
						// Only the id 60000 passes true as the third argument; any other id, or
						// none, passes false.
						util.startUrlActivity(url, getIntent().getStringExtra("title"), "60000".equals(getIntent().getStringExtra("id")));
					} else {
						util.startActivity(getIntent().getStringExtra("id"));
					}
					// Reached only on success, so a wrong password leaves the screen open for
					// another try.
					finish();
				}
			}
		});
	}
}
