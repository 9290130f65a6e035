package com.dk.mp.core.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.dk.mp.core.R;

import java.util.Locale;

/**
 * A date picker dialog (layout core_wheel_3): its OK button runs the listener, which reads getResult().
 */
public class WheelDate {
	private Dialog dialog;
	private DatePicker picker;

	public WheelDate(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.core_wheel_3);
		picker = (DatePicker) dialog.findViewById(R.id.date);
	}

	/** Shows the dialog on that date (yyyy-MM-dd; today when it does not parse). */
	public void show(String date, View.OnClickListener listener) {
		String[] ymd = date == null ? new String[0] : date.trim().split("-");
		if (ymd.length == 3 && ymd[0].matches("\\d+") && ymd[1].matches("\\d+") && ymd[2].matches("\\d+")) {
			picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
		dialog.findViewById(R.id.ok).setOnClickListener(listener);
		dialog.show();
	}

	/** The picked date, yyyy-MM-dd. */
	public String getResult() {
		return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
	}

	public void cancel() {
		dialog.cancel();
	}
}
