/*
 * Shows persons in a list, each row giving the name and phone number in the app_contacts_person
 * layout. Views are reused when offered, and both texts are set again on every call. Item ids are
 * the positions, so they shift when the list changes and cannot identify a person; use getItem for
 * that.
 */
package com.dk.mp.apps.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.contacts.R;
import com.dk.mp.apps.contacts.entity.Person;

import java.util.List;

/**
 * 联系人列表: one row a person, name and number.
 */
public class PersonAdapter extends BaseAdapter {
	private Context context;
	private List<Person> list;

	public PersonAdapter(Context context, List<Person> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swapping the list does not refresh the view by itself.
	 */
	public void setList(List<Person> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.app_contacts_person, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getName());
		((TextView) convertView.findViewById(R.id.tel)).setText(list.get(position).getTel());
		return convertView;
	}
}
