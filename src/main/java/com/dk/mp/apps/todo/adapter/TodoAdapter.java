package com.dk.mp.apps.todo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.todo.activity.R;
import com.dk.mp.apps.todo.entity.Todo;

import java.util.List;

/**
 * 待办列表
 */
public class TodoAdapter extends BaseAdapter {
	private Context context;
	private List<Todo> list;

	public TodoAdapter(Context context, List<Todo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged afterwards or
	 * the rows stay stale.
	 */
	public void setList(List<Todo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must not be null, whether it came from the constructor or setList.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.oa_list_item, parent, false);
		}
		Todo todo = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(todo.getName());
		((TextView) convertView.findViewById(R.id.time)).setText(todo.getTime());
		return convertView;
	}
}
