package com.dk.mp.core.view.slideview;

import android.content.Intent;

import com.dk.mp.core.R;
import com.dk.mp.core.view.tabhost.AnimTabActivity;

/**
 * Two tabs, the detail and the members, that host child Activities, as AnimTabActivity does
 * (layout core_slide).
 */
public class SlideActivity extends AnimTabActivity {
	private static final String[] LABELS = { "详情", "成员" };

	@Override
	protected int tabLayout() {
		return R.layout.core_slide;
	}

	/** The tabs and the pager are found when the host is created; the screens still call this first. */
	public void findView() {
	}

	/** Starts the child Activity of the tab at index (0 or 1) as its page, "tab" + index. */
	public void setIndicator(int index, Intent intent) {
		setIndicator(LABELS[index], index, intent);
	}
}
