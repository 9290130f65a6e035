/*
 * Binds a list of CourseSchedule entries to a grid, one cell per entry, and reuses cell views
 * through a holder kept in each view's tag. Each cell shows the course name. Its background is
 * chosen by comparing the course's week and day with the reference week given to the constructor
 * and with today's weekday. The alarm icon shows when AlermDBHelper holds an entry under a key
 * built from the course's week, index and day. Each cell's height is derived from the parent's
 * height.
 */
package com.dk.mp.apps.curriculum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.curriculum.R;
import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.core.activity.alerm.Alerm;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.TimeUtils;

import java.util.List;

public class CurriculumAdapter extends BaseAdapter {

	private List<CourseSchedule> list;
	private LayoutInflater layoutInflater;
	private Context context;

	public List<CourseSchedule> getList() {
		return list;
	}

	public void setList(List<CourseSchedule> list) {
		this.list = list;
	}

	/**
	 * Reference week that courses are compared against; MyCurriculumActivity passes the current
	 * week from its week info, not the week whose list is shown.
	 */
	int weekNo;
	
	public CurriculumAdapter(Context context, List<CourseSchedule> list,int weekNo) {
		this.context = context;
		this.list = list;
		this.weekNo = weekNo;
	}

	@Override
	public int getCount() {
		// The list must be set and non-null; its size is the number of cells.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView mv;
		// A fresh view gets a new holder; a reused view brings back the holder stored by setTag at
		// the end of this method.
		if (convertView == null) {
			mv = new MyView();
			layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.app_curriculum_item, null);

		} else {
			mv = (MyView) convertView.getTag();
		}
		CourseSchedule courseSchedule = list.get(position);
		// The child views are looked up on every call, so the holder fields are refreshed even for
		// reused views.
		mv.area = (TextView) convertView.findViewById(R.id.sunday);
		mv.alerm = (ImageView) convertView.findViewById(R.id.alerm);
		// Cells with no course name get no text or background set here.
		if (StringUtils.isNotEmpty(courseSchedule.getName())) {
			mv.area.setText(courseSchedule.getName());
			//当前课程
			if(courseSchedule.getDay().equals(TimeUtils.getWeekDayByToday()+"") && courseSchedule.getWeekNo() == weekNo) {
				// Reached when the course's day text equals today's weekday number as text and the
				// course's week equals weekNo.
				mv.area.setBackgroundResource(R.drawable.popupsdk_big_button_press);
			//未上课程
			} else if(courseSchedule.getWeekNo() > weekNo || (courseSchedule.getWeekNo() == weekNo && Integer.parseInt(courseSchedule.getDay()) > TimeUtils.getWeekDayByToday()) ){
				// Upcoming course: a later week, or the same week with a later day, which needs
				// the day to be numeric text for parseInt. With weekNo 5 and today 3, week 6 day 1
				// or week 5 day 4 land here, while week 4 day 6 takes the last branch.
				mv.area.setBackgroundResource(R.drawable.exam_list_bg_pressed);
				mv.area.setTextColor(context.getResources().getColor(R.color.blue));
			} else 
				mv.area.setBackgroundResource(R.drawable.biz_pc_account_login_btn_normal);
		}
		//设置是否是闹钟提示
		String key = "curriculum"+courseSchedule.getWeekNo() + courseSchedule.getIndex() + courseSchedule.getDay();
		// The key joins its parts with no separator, so week 3, index 2, day 5 gives
		// curriculum325; a new AlermDBHelper is created for every cell drawn.
		AlermDBHelper h = new AlermDBHelper(context);
		Alerm alerm = h.getAlermByKey(key);
		if(alerm!=null)
			mv.alerm.setVisibility(View.VISIBLE);
		else
			mv.alerm.setVisibility(View.GONE);
		// Each row gets one seventh of the page (the grid fills it) minus 20dp, so seven rows fill a
		// page. For example, a 1420px page at density 2 gives (1420 - 40) / 7 = 197px.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(parent.getHeight() - dip2px(context, 20))/7);
		convertView.setLayoutParams(param);
		convertView.setTag(mv);
		
		return convertView;
	}

	/**
	 * Scales by display density and adds 0.5 before truncating, which rounds non-negative results
	 * to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * Inverse of dip2px with the same rounding: 45px at density 2 gives 22.5 + 0.5 = 23dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Holder for one cell's views, stored as that cell's tag.
	 */
	private static class MyView {
		private TextView area;
		private ImageView alerm;
	}

}
