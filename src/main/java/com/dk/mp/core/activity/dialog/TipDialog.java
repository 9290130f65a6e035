/*
 * Wraps one untitled Dialog with the core_dialog_tip layout. show sets its single picture and
 * closes the dialog when that picture is tapped.
 */
package com.dk.mp.core.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dk.mp.core.R;

/**
 * A hint (layout core_dialog_tip) showing one picture; a tap on it closes it.
 */
public class TipDialog {
	private Dialog dialog;

	public TipDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.core_dialog_tip);
	}

	/**
	 * drawable is a resource id, not a Bitmap.
	 */
	public void show(int drawable) {
		ImageView img = (ImageView) dialog.findViewById(R.id.img);
		img.setImageResource(drawable);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
