/*
 * Adapts a list of Plan entries to rows showing the book name and a status line. The status is num
 * run through Html.fromHtml, so markup in it, such as a font colour, is rendered as styling
 * instead of shown as text.
 */
package com.dk.mp.apps.library.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.entity.Plan;

import java.util.List;

/**
 * 阅读计划: the book and its free copies (num, as coloured HTML).
 */
public class PlanAdapter extends BaseAdapter {
	private Context context;
	private List<Plan> list;

	public PlanAdapter(Context context, List<Plan> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the backing list, so the caller must still notify the adapter.
	 */
	public void setList(List<Plan> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.app_library_plan_item, parent, false);
		}
		// A plain num such as "0", as stored for a new plan, displays unchanged after the HTML
		// pass.
		Plan plan = list.get(position);
		((TextView) convertView.findViewById(R.id.library_plan_name)).setText(plan.getName());
		((TextView) convertView.findViewById(R.id.library_plan_status)).setText(Html.fromHtml(plan.getNum()));
		return convertView;
	}
}
