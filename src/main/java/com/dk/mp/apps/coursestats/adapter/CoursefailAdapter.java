/*
 * Fills each row from a coursestats Person: getId goes to the studentid view and getScore to
 * txt_fenshu. Both are shown as text, unchanged, so a score must already be a string such as "58".
 * Views are reused when offered, and every text is set again on each call.
 */
package com.dk.mp.apps.coursestats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.coursestats.R;
import com.dk.mp.apps.coursestats.entity.Person;

import java.util.List;

/**
 * Rows for the failing students: student number, name and score.
 */
public class CoursefailAdapter extends BaseAdapter {
	private Context context;
	private List<Person> list;

	public CoursefailAdapter(Context context, List<Person> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<Person> list) {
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
			// No parent is passed, so the root's layout_ attributes are dropped and the list's
			// defaults apply.
			view = LayoutInflater.from(context).inflate(R.layout.app_scoreanalysekcbjgr_item, null);
		}
		Person p = list.get(i);
		((TextView) view.findViewById(R.id.studentid)).setText(p.getId());
		((TextView) view.findViewById(R.id.name)).setText(p.getName());
		((TextView) view.findViewById(R.id.txt_fenshu)).setText(p.getScore());
		return view;
	}
}
