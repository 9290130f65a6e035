package com.dk.mp.core.view.tabhost;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.core.R;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs that host child Activities (LocalActivityManager), paged in a ViewPager (layout core_animtab,
 * or the one tabLayout() gives: a tab row ll and a pager).
 */
public class AnimTabActivity extends MyActivity {
	protected Context context = this;
	protected ViewPager pager;
	protected LinearLayout titleView;
	protected FrameLayout rightView;
	protected TextView right_txt;
	private LinearLayout tabs;
	private LocalActivityManager manager;
	private final List<View> pages = new ArrayList<View>();
	private ViewPagerAdapter adapter = new ViewPagerAdapter(pages);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState == null ? null : savedInstanceState.getBundle("tabs"));
		setContentView(tabLayout());
		titleView = (LinearLayout) findViewById(R.id.titleView);
		rightView = (FrameLayout) findViewById(R.id.rightView);
		right_txt = (TextView) findViewById(R.id.right_txt);
		tabs = (LinearLayout) findViewById(R.id.ll);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
		});
	}

	/** The host's layout. */
	protected int tabLayout() {
		return R.layout.core_animtab;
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
				pager.setCurrentItem(index);
				changeTab(index);
			}
		});
		tabs.addView(tab, index);
		pages.add(index, manager.startActivity("tab" + index, intent).getDecorView());
		adapter.notifyDataSetChanged();
		changeTab(pager.getCurrentItem());
	}

	/** Gives every tab the same width. */
	public void initTabWidth() {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** Marks the tab at index as the selected one and shows its page. */
	public void changeTab(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setBackgroundResource(i == index ? R.color.animtab_selected : R.color.animtab_noselected);
		}
		if (pager.getCurrentItem() != index) {
			pager.setCurrentItem(index);
		}
	}

	/** Shows the text button at the right of the title bar. */
	public void setRightText(String text) {
		right_txt.setText(text);
		right_txt.setVisibility(View.VISIBLE);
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
