package com.dk.mp.core.view.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dk.mp.core.R;

/**
 * The title bar's refresh button (layout core_button_loading): its icon, or a spinning progress
 * while loading.
 */
public class LoadingButton extends FrameLayout {
	private View icon;
	private View progress;

	public LoadingButton(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.core_button_loading, this);
		icon = findViewById(R.id.img);
		progress = findViewById(R.id.progress);
	}

	/** Shows the progress in place of the icon; taps wait until it stops. */
	public void loading() {
		icon.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		setEnabled(false);
	}

	/** Shows the icon again, or, when hide, leaves the button hidden. */
	public void stopLoading(boolean hide) {
		progress.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		setEnabled(true);
		setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
