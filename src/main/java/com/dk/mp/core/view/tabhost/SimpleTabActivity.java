package com.dk.mp.core.view.tabhost;

import android.content.Intent;

import com.dk.mp.core.R;

/**
 * Tabs of equal width under the title bar that host child Activities, as AnimTabActivity does
 * (layout core_simpletab).
 */
public class SimpleTabActivity extends AnimTabActivity {

	@Override
	protected int tabLayout() {
		return R.layout.core_simpletab;
	}

	@Override
	public void setIndicator(String label, int index, Intent intent) {
		super.setIndicator(label, index, intent);
		initTabWidth();
	}
}
