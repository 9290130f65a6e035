/*
 * Shows one string per row in the txt view of app_library_simple_item, relying entirely on the
 * platform ArrayAdapter.
 */
package com.dk.mp.apps.library.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dk.mp.apps.library.R;

import java.util.List;

/**
 * 搜索词列表
 */
public class QueryAdapter extends ArrayAdapter<String> {

	public QueryAdapter(Context context, List<String> list) {
		super(context, R.layout.app_library_simple_item, R.id.txt, list);
	}
}
