/*
 * Shows a list of Temp items, one row each with its name in the classname view. A row is inflated
 * only when no view is offered for reuse, and the name is set on every call.
 */
package com.dk.mp.apps.coursestats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.coursestats.R;
import com.dk.mp.apps.coursestats.entity.Temp;

import java.util.List;

/**
 * Rows for a major's classes: the class name.
 */
public class ClassItemAdapter extends BaseAdapter {
	private Context context;
	private List<Temp> list;

	public ClassItemAdapter(Context context, List<Temp> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<Temp> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			// Inflated with no parent, so the root's own layout_ width and height attributes are
			// not applied and the row takes the list's default layout parameters.
			view = LayoutInflater.from(context).inflate(R.layout.app_scoreanalysebjlb_item, null);
		}
		((TextView) view.findViewById(R.id.classname)).setText(list.get(i).getName());
		return view;
	}
}
