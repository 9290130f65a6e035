/*
 * Shows each CourseScore in a list as one row: the course name plus its good, mid and bad shares,
 * each followed by a percent sign. getView recycles a row view handed back by the list, together
 * with the MyView holder stored in its tag. It inflates a fresh row only when no view is given.
 */
package com.dk.mp.apps.coursestats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.coursestats.R;
import com.dk.mp.apps.coursestats.entity.CourseScore;

import java.util.List;

public class ClasscensusAdapter extends BaseAdapter {
	
	private Context context;
	private List<CourseScore> list;
	private LayoutInflater inflater;
	
	/**
	 * Swaps the backing list without notifying the view, so rows change only when the list view
	 * next redraws.
	 */
	public void setList(List<CourseScore> list){
		this.list=list;
	}
	
	public ClasscensusAdapter(Context context,List<CourseScore> list){
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}
	
	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView;
		if (convertView ==null) {
			myView = new MyView();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.app_scoreanalysecjfbtj_item,null);
			
		}else {
			myView = (MyView) convertView.getTag();
		}
		// These lookups run on every call, for recycled rows too, so the holder is refreshed each
		// time.
		myView.classname=(TextView) convertView.findViewById(R.id.classname);
		myView.good=(TextView) convertView.findViewById(R.id.good);
		myView.mid=(TextView) convertView.findViewById(R.id.mid);
		myView.bad=(TextView) convertView.findViewById(R.id.bad);

		CourseScore cs=list.get(position);
		
		myView.classname.setText(cs.getCoursename());
		// A goodScale of "45" shows as "45%".
		myView.good.setText(cs.getGoodScale()+"%");
		myView.mid.setText(cs.getMidScale()+"%");
		myView.bad.setText(cs.getBadScale()+"%");
		convertView.setTag(myView);
		return convertView;
	}


	public class MyView {
		private TextView classname;
		private TextView good;
		private TextView mid;
		private TextView bad;
	}
}
