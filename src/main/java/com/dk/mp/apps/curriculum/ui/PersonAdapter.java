/*
 * Adapts a list of Person objects to list rows, filling each row with the person's name, user id
 * and photo. A row layout is inflated only when no recycled view is offered. CanvasImageTask is
 * started with just the ImageView, so the photo address reaches it through the view's tag.
 */
package com.dk.mp.apps.curriculum.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.curriculum.R;
import com.dk.mp.apps.curriculum.entity.Person;
import com.dk.mp.core.util.CanvasImageTask;

import java.util.List;

/**
 * The people of a course: photo, name and user id (rows app_curriculum_person_item).
 */
public class PersonAdapter extends BaseAdapter {
	private Context context;
	private List<Person> list;

	public PersonAdapter(Context context, List<Person> list) {
		this.context = context;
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
		// The position doubles as the item id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps its old texts and tag until the lines below overwrite them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_curriculum_person_item, parent, false);
		}
		Person p = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(p.getName());
		((TextView) convertView.findViewById(R.id.txt)).setText(p.getUid());
		ImageView photo = (ImageView) convertView.findViewById(R.id.img);
		// The tag has to be in place before the task starts, because the view is the only thing
		// passed to execute.
		photo.setTag(p.getPhoto());
		new CanvasImageTask().execute(photo);
		return convertView;
	}
}
