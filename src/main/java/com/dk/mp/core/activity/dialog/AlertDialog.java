/*
 * Wraps one untitled Dialog holding the core_dialog_alert layout. show fills in the title and
 * message, then wires OK to close the dialog and run the caller's listener, while Cancel only
 * closes it.
 */
package com.dk.mp.core.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dk.mp.core.R;

/**
 * A confirmation dialog (layout core_dialog_alert): its OK button runs the listener.
 */
public class AlertDialog {
	private Dialog dialog;

	public AlertDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.core_dialog_alert);
	}

	/**
	 * Can be called again on the same instance: each call replaces both texts and both click
	 * handlers.
	 */
	public void show(String title, String message, final View.OnClickListener listener) {
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		((TextView) dialog.findViewById(R.id.msg)).setText(message);
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the listener runs, so the dialog is already closed even if the
				// listener throws.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void cancel() {
		dialog.cancel();
	}
}
