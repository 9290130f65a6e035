package com.dk.mp.core.view.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A search box that keeps the keywords searched, under the app's package name.
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void save(String keyword) {
		new SearchDBHelper(getContext()).save(getContext().getPackageName(), keyword);
	}
}
