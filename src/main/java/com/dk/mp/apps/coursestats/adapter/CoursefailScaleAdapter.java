/*
 * Shows each Scoreanalyse as one list row with its major, its fail value, and its fail scale
 * followed by a percent sign. Rows are recycled through the view's tag, which carries a MyView
 * holder. A new row is inflated only when the list passes no view to reuse.
 */
package com.dk.mp.apps.coursestats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.coursestats.R;
import com.dk.mp.apps.coursestats.entity.Scoreanalyse;

import java.util.List;

public class CoursefailScaleAdapter extends BaseAdapter{
	private Context context;
	private List<Scoreanalyse> list;
	private LayoutInflater inflater;
	
	public void setList(List<Scoreanalyse> list) {
		this.list = list;
	}
	
	public CoursefailScaleAdapter(Context context,List<Scoreanalyse> list){
		this.context=context;
		this.list=list;
	}
	
	/**
	 * The list must not be null here; a null list passed to the constructor or to setList makes
	 * this throw.
	 */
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
		
		MyView myView;
		
		if (view==null) {
			myView = new MyView();
			
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.app_scoreanalysekcbhgl_item, null);
		}else {
			myView = (MyView)view.getTag();
		}
		
		myView.scoreana_zy = (TextView) view.findViewById(R.id.scoreana_zy);
		myView.scoreana_bjgrs = (TextView) view.findViewById(R.id.scoreana_bjgrs);
		myView.scoreana_bjgl = (TextView) view.findViewById(R.id.scoreana_bjgl);
		
		Scoreanalyse sa = list.get(i);
		
		myView.scoreana_zy.setText(sa.getMajor());
		// getFail returns a String, so it is shown as text rather than looked up as a resource id.
		myView.scoreana_bjgrs.setText(sa.getFail());
		myView.scoreana_bjgl.setText(sa.getFailscale()+"%");
		
		view.setTag(myView);
		return view;
	}

	
	public class MyView {
		private TextView scoreana_zy;
		private TextView scoreana_bjgrs;
		private TextView scoreana_bjgl;
	}
}
