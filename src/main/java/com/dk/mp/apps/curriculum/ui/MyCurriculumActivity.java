/*
 * Shows the course timetable as one grid page per teaching week in a horizontal pager. onCreate
 * starts a worker thread that fetches the week info. Handler message 1 then builds an empty
 * SourcePanel page for each week, moves to the current week and starts a second thread. That
 * thread loads the week's courses into map and posts message 3, which binds a CurriculumAdapter to
 * that week's grid. Selecting a page whose grid has no cells loads that week the same way. Message
 * 2 only closes the progress dialog when no week info came back. Tapping a cell that has a course
 * opens CourseMsgActivity for a result, and the returned alarm flag is written back into the
 * cell's entry.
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
import com.dk.mp.core.activity.dialog.TipDialog;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.viewpager.ImageViewPager;
import com.dk.mp.core.view.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCurriculumActivity extends MyActivity {

	public ImageViewPager viewpager;

	private Context context = this;
	private CurriculumAdapter curriculumAdapter;
	
	/**
	 * Course lists keyed by week number; worker threads put into it, and the handler and click
	 * listener read it on the UI thread.
	 */
	private Map<Integer, List<CourseSchedule>> map = new HashMap<Integer, List<CourseSchedule>>();
	/**
	 * Starts at 5 until the week info arrives; from then on it is the week of the page shown,
	 * while the current week from the week info stays in week.
	 */
	private int weekNo = 5;
	private Week week;
	// 保存了所有的SourcePanel页卡显示的grid数据
	private List<SourcePanel> grids = new ArrayList<SourcePanel>();
	/**
	 * Holds 0 to totalWeeks - 1 and only its size is used, as the page count: 18 total weeks give
	 * 18 pages.
	 */
	private List<Integer> weeks = new ArrayList<Integer>();
	/**
	 * Position of the cell last opened, used by onActivityResult to find the entry to update.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curriculum);
		setTitle(R.string.curr_title);
		viewpager = (ImageViewPager) findViewById(R.id.viewpager);
		getWeek();
		CoreSharedPreferencesHelper h = new CoreSharedPreferencesHelper(context);
		String first = h.getValue("curriculum_first");
		// The flag is written before the dialog shows, so the tip appears only while the
		// curriculum_first preference is unset.
		if (first == null){
			h.setValue("curriculum_first", "true");
			//弹出提示框
			TipDialog mp = new TipDialog(context);
			mp.show(R.drawable.slide_horizontal);
		}
	}

	/**
	 * week, weekNo and weeks are written on the worker thread before message 1 is sent, so the
	 * handler sees them filled when it builds the pages.
	 */
	private void getWeek() {
		showProgressDialog(context);
		new Thread(new Runnable() {
			public void run() {
				week = CurriculumManager.getWeek(context);
				if (week != null) {
					weekNo = week.getWeekNo();
					for(int i=0;i<week.getTotalWeeks();i++) {
						weeks.add(i);
					}
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The grid of the week shown, where the course was opened.
			curriculumAdapter = (CurriculumAdapter) grids.get(weekNo - 1).getAdapter();
			// The extra defaults to the entry's current flag, so a result without "alerm" leaves
			// it unchanged.
			boolean alerm = data.getBooleanExtra("alerm", curriculumAdapter.getList().get(index).isAlerm());
			curriculumAdapter.getList().get(index).setAlerm(alerm);
			curriculumAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The grid position is also the index into the shown week's list, since the adapter draws
	 * cells in list order. The detail screen receives the current week from the week info rather
	 * than the shown page's week. Request code 1 leads back to onActivityResult.
	 */
	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//如果有课才可以进入
			if(StringUtils.isNotEmpty(map.get(weekNo).get(position).getName())){
				index = position;
				Intent i = new Intent(context,CourseMsgActivity.class);
				i.putExtra("course", map.get(weekNo).get(position));
				i.putExtra("weekNo", week.getWeekNo());
				startActivityForResult(i, 1);
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out_enter);
				view.setAnimation(animation);
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// One page per week, each with its own SourcePanel kept in grids, so the grids
				// index and the page index are both the week number minus 1.
				List<View> pages = new ArrayList<View>();         
		        for(int i=0;i<weeks.size();i++) {      
		            View v = LayoutInflater.from(context).inflate(R.layout.app_curriculum, null);      
		            SourcePanel grid = (SourcePanel) v.findViewById(R.id.grid);
		            grid.setOnItemClickListener(onItemClickListener);
		            grids.add(grid);

		            pages.add(v);     
		        }    
		        viewpager.setAdapter(new ViewPagerAdapter(pages));
		        viewpager.setOnPageChangeListener(new GuidePageChangeListener());    
		        // Week 5 opens page 4; the load below is for that week, since weekNo now holds it.
		        viewpager.setCurrentItem(weekNo-1);  
				getCourseSchedule();
				break;
			case 3://自己课表刷新
				//显示所有课程
				if(map.get(weekNo) != null && grids.size()>0) {
					// 课程列表展示
					curriculumAdapter = new CurriculumAdapter(context, map.get(weekNo),week.getWeekNo());
					// Binds the page shown when the message is handled. If that week's list is not
					// in map yet, for example after a swipe during a load, nothing is bound but
					// the dialog still closes. The adapter's reference week is the current week
					// from the week info.
					grids.get(weekNo-1).setAdapter(curriculumAdapter);
				}
				hideProgressDialog();
				break;
			case 2:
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
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Page position 0 is week 1; a page whose grid has no child views yet is treated as
			// not loaded and its week is fetched.
			weekNo = position + 1;
			setTitle("第" + weekNo + "周");
			//如果是空的在去拉取
			if(grids.get(position).getChildCount() == 0)
				getCourseSchedule();
		}
	}

	// 获取课程的数据
	private void getCourseSchedule() {
		showProgressDialog(context);
		// The week shown now: a swipe while this loads changes the field, not the week loaded.
		final int weekNo = this.weekNo;
		new Thread(new Runnable() {
			public void run() {
				// 获取所有课程的数据
				List<CourseSchedule> list = CurriculumManager.getCourseSchedule(context, weekNo);
				// The list is stored before message 3 is posted, so the handler finds it under the
				// week that was loaded.
				map.put(weekNo, list);
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Runs on every focus change and only logs the title bar height, taken as the content view's
	 * top minus the top of the visible display frame.
	 */
	public void onWindowFocusChanged(boolean hasFocus)    
	{    
		super.onWindowFocusChanged(hasFocus);    
	   
		Rect frame = new Rect();    
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);    
		int statusBarHeight = frame.top;    
	   
		int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();    
		//statusBarHeight是系统状态栏的高度    
		int titleBarHeight = contentTop - statusBarHeight;    
		// titleBarHeight 就是标题栏的高度    
		Log.e("test",   "ok = "+titleBarHeight);    
	}   
}
