/*
 * Renders HTML sent by the server as styled text; setText parses it with Html.fromHtml, and a null
 * string shows as empty text instead of being parsed.
 */
package com.dk.mp.core.view.textview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the HTML text the server sends.
 */
public class DetailView extends TextView {

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String html) {
		super.setText(html == null ? "" : Html.fromHtml(html));
	}
}
