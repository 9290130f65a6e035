package com.dk.mp.apps.curriculum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of one week's page (layout app_curriculum): 7 lessons by 7 days.
 */
public class SourcePanel extends GridView {

	public SourcePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
