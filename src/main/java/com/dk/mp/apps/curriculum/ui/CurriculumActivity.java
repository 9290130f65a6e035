/*
 * Shows the term's timetable as swipeable pages, one grid per week. getWeek loads the current week
 * and the week count on a worker thread. Handler message 1 builds one page per week, jumps to the
 * current week and loads it; message 2 only hides the progress dialog when no week is known;
 * message 3 attaches the shown week's slots to its grid. Loaded slot lists are kept in map by
 * week, and a page whose grid has no children is loaded when selected. Tapping a slot with a
 * course opens CourseMsgActivity, and its return redraws the shown grid.
 */
package com.dk.mp.apps.curriculum.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.dk.mp.apps.curriculum.R;
import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.apps.curriculum.entity.Week;
import com.dk.mp.apps.curriculum.manager.CurriculumManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.viewpager.ImageViewPager;
import com.dk.mp.core.view.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurriculumActivity extends MyActivity {

	private Context context=this;
	/**
	 * Maps a week number, counted from 1, to its 49 slots; a slot's list position equals its grid
	 * position.
	 */
	private Map<Integer, List<CourseSchedule>> map = new HashMap<Integer, List<CourseSchedule>>();
	public ImageViewPager viewpager;
	/**
	 * Week shown, counted from 1, so its page is weekNo-1; stays 5 until getWeek succeeds.
	 */
	private int weekNo=5;
	private CurriculumAdapter curriculumAdapter;
	/**
	 * Holds 0 to total minus 1; only its size, the page count, is read.
	 */
	private List<Integer> weeks = new ArrayList<Integer>();
	private List<SourcePanel> grids = new ArrayList<SourcePanel>();
	private int index;
	/**
	 * The real current week, which stays put while weekNo follows swipes.
	 */
	private Week currentWeek;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curriculum);
		setTitle(R.string.curr_title);
		viewpager = (ImageViewPager) findViewById(R.id.viewpager);
		getWeek();
	}
	
	private void getWeek() {
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				currentWeek = CurriculumManager.getWeek(context);
				if(currentWeek!=null) {
					weekNo = currentWeek.getWeekNo();
					// Filled on the worker thread before message 1 is sent, so the handler builds
					// one page per week.
					for(int i=0;i<currentWeek.getTotalWeeks();i++) {
						weeks.add(i);
					}
					handler.sendEmptyMessage(1);
				}else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The grid of the week shown, where the course was opened.
		((CurriculumAdapter) grids.get(weekNo - 1).getAdapter()).notifyDataSetChanged();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<View> pages = new ArrayList<View>();
				for(int i=0;i<weeks.size();i++) {
					View view = LayoutInflater.from(context).inflate(R.layout.app_curriculum, null);
					SourcePanel grid = (SourcePanel) view.findViewById(R.id.grid);
					grid.setOnItemClickListener(onItemClickListener);
					grids.add(grid);
					pages.add(view);
				}
				viewpager.setAdapter(new ViewPagerAdapter(pages));
				viewpager.setOnPageChangeListener(new GuidePageChangeListener());
				// Pages count from 0: week 5 opens page 4.
				viewpager.setCurrentItem(weekNo-1);
				getCourseSchedule();
				break;
			case 2:
				hideProgressDialog();
				break;
			case 3:
				// Reads the field weekNo, the week shown now, so after a swipe it attaches that
				// week's list if loaded, and skips the step when that week is not in map yet.
				if(map.get(weekNo)!=null&&grids.size()>0) {
					curriculumAdapter = new CurriculumAdapter(context, map.get(weekNo), currentWeek.getWeekNo());
					grids.get(weekNo-1).setAdapter(curriculumAdapter);
				}
				hideProgressDialog();
				break;
			}
		}
	};

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			weekNo = index+1;
			setTitle("第" + weekNo + "周");
			// A grid with no children has no slots yet, so its week is loaded; grids already
			// filled are not fetched again.
			if(grids.get(index).getChildCount()==0) {
				getCourseSchedule();
			}
		}
	}

	/**
	 * 设置点击具体内容时的监听
	 */
	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			List<CourseSchedule> list = map.get(weekNo);
			// Position indexes the week's slot list directly, e.g. position 9 is lesson 2, day 3.
			CourseSchedule cs = list.get(position);
			// Empty slots have no name, so tapping them does nothing.
			if (StringUtils.isNotEmpty(cs.getName())) {
				index = position;
				Intent intent = new Intent(context, CourseMsgActivity.class);
				intent.putExtra("course", cs);
				// Passes the real current week, which CourseMsgActivity compares with the course's
				// week to decide whether it is past.
				intent.putExtra("weekNo", currentWeek.getWeekNo());
				startActivityForResult(intent, 1);
				Animation am = AnimationUtils.loadAnimation(context, R.anim.zoom_out_enter); // 获取动画
				view.setAnimation(am);
			}
		}

	};

	private void getCourseSchedule() {
		showProgressDialog(context);
		// The week shown now: a swipe while this loads changes the field, not the week loaded.
		final int weekNo = this.weekNo;
		new Thread(new Runnable() {
	
			@Override
			public void run() {
				List<CourseSchedule> list = CurriculumManager
						.getCourseSchedule(context,weekNo);
				// Stored under the captured week; message 3 then reads map on the main thread.
				map.put(weekNo, list);
				handler.sendEmptyMessage(3);
			}
		}).start();
	}
	
	/**
	 * 获取内容区域相对于View的高度，其实就是<br>
	 * 标题栏 + 通知栏 的高度了<br>
	 * 在初始化控件的时候是不能取到值的，当窗口焦点发生改变的时候便能获取到值了。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// 取当前Activity的Window中Decor View
		View rootView = this.getWindow().getDecorView();
		// 定义一个矩形框(相对于屏幕坐标原点,宽 高都是0)
		Rect frame = new Rect();
		rootView.getWindowVisibleDisplayFrame(frame);
		// frame.top就是状态栏的高度了
		int statusBarHeight = frame.top;

		int contentViewTop = this.getWindow().findViewById(
				Window.ID_ANDROID_CONTENT).getTop();
		// 状态栏 + 标题栏的高度
		int titleBarHeight = contentViewTop - statusBarHeight;
		Log.e("test", "ok = " + titleBarHeight);
	}

}
