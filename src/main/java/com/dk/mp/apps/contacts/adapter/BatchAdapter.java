/*
 * Lists persons for picking several at once, each row with a name, a number and a checkbox. Tick
 * state lives in a static map keyed by row position, so it outlives the row views and other code
 * reads it through getIsSelected. getView only reads the map into the box, so whatever toggles a
 * box must also write its entry here.
 */
package com.dk.mp.apps.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dk.mp.apps.contacts.R;
import com.dk.mp.apps.contacts.entity.Person;

import java.util.HashMap;
import java.util.List;

/**
 * Persons with a checkbox each. The ticks live in a static map from row position to state, which a
 * new adapter resets to all unticked.
 */
public class BatchAdapter extends BaseAdapter {
	/**
	 * Static, so every BatchAdapter shares one map; building a second adapter resets the ticks of
	 * the first.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<Person> list;
	private Context context;

	public BatchAdapter(List<Person> list, Context context) {
		this.list = list;
		this.context = context;
		// Cleared first so keys left by a longer earlier list do not survive: 5 rows followed by a
		// 3-row list leaves only keys 0, 1 and 2.
		isSelected.clear();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_contacts_batch_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.cb = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.tel.setText(list.get(position).getTel());
		// The Boolean is unboxed, so a position without a key would throw NullPointerException;
		// the constructor puts one entry for every list item.
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView name;
		public TextView tel;
		public CheckBox cb;
	}
}
