package com.dk.mp.core.view.slideview;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.core.R;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs (tab1, tab2 of layout core_slide) that host child Activities (LocalActivityManager),
 * paged in a ViewPager. Subclasses call findView() before setIndicator.
 */
public class SlideActivity extends MyActivity {
	private LocalActivityManager manager;
	private TextView[] tabs;
	private ViewPager pager;
	private final List<View> pages = new ArrayList<View>();
	private ViewPagerAdapter adapter = new ViewPagerAdapter(pages);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState == null ? null : savedInstanceState.getBundle("tabs"));
		setContentView(R.layout.core_slide);
	}

	/** Finds the tabs and the pager; a tap on a tab shows its page. */
	public void findView() {
		tabs = new TextView[] { (TextView) findViewById(R.id.tab1), (TextView) findViewById(R.id.tab2) };
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeTab(index);
				}
			});
		}
	}

	/** The host's child Activities. */
	public LocalActivityManager getLocalActivityManager() {
		return manager;
	}

	/** Starts the child Activity of the tab at index (0 or 1) as its page, "tab" + index. */
	public void setIndicator(int index, Intent intent) {
		pages.add(index, manager.startActivity("tab" + index, intent).getDecorView());
		adapter.notifyDataSetChanged();
		changeTab(pager.getCurrentItem());
	}

	/** Gives both tabs the same width. */
	public void initTabWidth() {
		for (TextView tab : tabs) {
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** Marks the tab at index as the selected one and shows its page. */
	public void changeTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == index ? R.color.animtab_selected : R.color.animtab_noselected);
		}
		if (pager.getCurrentItem() != index) {
			pager.setCurrentItem(index);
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
