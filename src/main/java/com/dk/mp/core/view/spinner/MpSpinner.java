/*
 * Fills a Spinner with a list of strings: setList wraps the list in a platform ArrayAdapter that
 * uses the stock one-line item layout and dropdown layout, then installs it in place of any
 * earlier adapter.
 */
package com.dk.mp.core.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * A Spinner of strings.
 */
public class MpSpinner extends Spinner {

	public MpSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows these choices. */
	public void setList(List<String> list) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}
}
