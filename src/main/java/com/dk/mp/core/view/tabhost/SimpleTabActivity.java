package com.dk.mp.core.view.tabhost;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.core.R;
import com.dk.mp.core.activity.MyActivity;

/**
 * Tabs under the title bar that host child Activities (LocalActivityManager); the selected tab's
 * child shows in the content frame (layout core_simpletab).
 */
public class SimpleTabActivity extends MyActivity {
	private LinearLayout tabs;
	private FrameLayout content;
	private LocalActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState == null ? null : savedInstanceState.getBundle("tabs"));
		setContentView(R.layout.core_simpletab);
		tabs = (LinearLayout) findViewById(R.id.ll);
		content = (FrameLayout) findViewById(R.id.content);
	}

	/** The host's child Activities. */
	public LocalActivityManager getLocalActivityManager() {
		return manager;
	}

	/** Adds the tab at index: its label, and the child Activity the intent starts as its page. */
	public void setIndicator(String label, final int index, Intent intent) {
		TextView tab = new TextView(this);
		tab.setText(label);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 20, 0, 20);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab(index);
			}
		});
		tabs.addView(tab, index, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(manager.startActivity("tab" + index, intent).getDecorView(), index);
		changeTab(0);
	}

	/** Marks the tab at index as the selected one and shows only its page. */
	public void changeTab(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setBackgroundResource(i == index ? R.color.animtab_selected : R.color.animtab_noselected);
			content.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("tabs", manager.saveInstanceState());
	}
}
