package com.dk.mp.core.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A description cut to a length.
 */
public class DescTextView extends TextView {

	public DescTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the text cut to that many characters. */
	public void setText(String text, int length) {
		setText(text == null ? "" : text.length() > length ? text.substring(0, length) : text);
	}
}
