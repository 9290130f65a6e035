package com.dk.mp.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dk.mp.core.R;

/**
 * Base of every screen: title bar, progress dialog, messages, empty view, share, animations.
 */
public class MyActivity extends Activity {
	/** The title bar's right button (id right), set by setRightButton. */
	protected ImageButton right;
	/** The animation kind startAnim plays. */
	protected int type;
	private ProgressDialog progressDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	public void setTitle(String title) {
		TextView view = (TextView) findViewById(R.id.title);
		if (view != null) {
			view.setText(title);
		}
		super.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	public void showProgressDialog(Context context) {
		showProgressDialog(context, getString(R.string.loading));
	}

	public void showProgressDialog(final Context context, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
				}
				progressDialog.setMessage(message);
				progressDialog.show();
			}
		});
	}

	/** May be called from worker threads. */
	public void hideProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(int msg) {
		showMessage(getString(msg));
	}

	public String getReString(int id) {
		return getString(id);
	}

	/**
	 * Shows the empty or failure view (layout core_fail) with that text and image over the screen.
	 */
	public void failView(String text, int image) {
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		View fail = root.findViewById(R.id.neterror);
		if (fail == null) {
			fail = getLayoutInflater().inflate(R.layout.core_fail, root, false);
			if (findViewById(R.id.title) != null) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fail.getLayoutParams();
				lp.topMargin = findViewById(R.id.title).getBottom();
			}
			root.addView(fail);
		}
		((TextView) fail.findViewById(R.id.txt)).setText(text);
		((ImageView) fail.findViewById(R.id.img)).setImageResource(image);
	}

	public void setRightButton(int image) {
		right = (ImageButton) findViewById(R.id.right);
		right.setImageResource(image);
		right.setVisibility(View.VISIBLE);
	}

	public void share(String title, String content, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		if (imagePath != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(imagePath)));
		}
		startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * Plays the transition of type: 1 pushes to the left, 2 to the right, else fades.
	 */
	public void startAnim(int type) {
		if (type == 1) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (type == 2) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	/** Loads the screen's list; screens override it. */
	public void getList() {
	}

	/** Stops the screen's loading indicators; screens override it. */
	public void stopLoad() {
		hideProgressDialog();
	}

	private View refreshView;

	/** Adds the refreshing bar (layout core_progress) to the screen, hidden. */
	public void prepareAutoRefresh() {
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		refreshView = getLayoutInflater().inflate(R.layout.core_progress, root, false);
		refreshView.setVisibility(View.GONE);
		root.addView(refreshView);
	}

	/** Shows the refreshing bar. */
	public void onAutoRefresh() {
		setRefreshVisible(View.VISIBLE);
	}

	/** Hides the refreshing bar; may be called from worker threads. */
	public void completeAutoRefresh() {
		setRefreshVisible(View.GONE);
	}

	private void setRefreshVisible(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (refreshView != null) {
					refreshView.setVisibility(visibility);
				}
			}
		});
	}
}
