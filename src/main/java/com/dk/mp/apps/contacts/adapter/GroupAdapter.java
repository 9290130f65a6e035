/*
 * Shows public groups, one row each holding only the name from getNameGroup, in the
 * app_contacts_item layout it shares with the department and my-group adapters. Reused row views
 * get their text rewritten on every getView call, so no stale name stays.
 */
package com.dk.mp.apps.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.contacts.R;
import com.dk.mp.apps.contacts.entity.Group;

import java.util.List;

/**
 * 公共群组列表: one row a group, its name.
 */
public class GroupAdapter extends BaseAdapter {
	private Context context;
	private List<Group> list;

	public GroupAdapter(Context context, List<Group> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference; the list shows the new data after notifyDataSetChanged.
	 */
	public void setList(List<Group> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_contacts_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getNameGroup());
		return convertView;
	}
}
