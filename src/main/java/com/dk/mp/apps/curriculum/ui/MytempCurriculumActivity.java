/*
 * Shows one week of the timetable as HTML in a WebView and switches weeks with horizontal flings
 * instead of pages. onCreate starts a worker thread for the week info, and message 1 then loads
 * the current week's courses on a second thread. That thread stores the list in map and posts
 * message 3, which renders it through CurriculumManager.getCurriculum. A fling moves weekNo within
 * 1 to totalWeeks, updates the title and loads that week the same way. Message 2 only closes the
 * progress dialog when no week info came back. The first-launch tip uses the same curriculum_first
 * preference as MyCurriculumActivity.
 */
package com.dk.mp.apps.curriculum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.dk.mp.apps.curriculum.R;
import com.dk.mp.apps.curriculum.entity.CourseSchedule;
import com.dk.mp.apps.curriculum.entity.Week;
import com.dk.mp.apps.curriculum.manager.CurriculumManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.dialog.TipDialog;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MytempCurriculumActivity extends MyActivity implements GestureDetector.OnGestureListener {

	public WebView keceng;

	private Context context = this;
	private Map<Integer, List<CourseSchedule>> map = new HashMap<Integer, List<CourseSchedule>>();
	/**
	 * Week shown, 5 until the week info replaces it; each fling moves it by one.
	 */
	private int weekNo = 5;
	private Week week;
	/**
	 * Upper bound for flings, 20 until the week info gives the real count.
	 */
	private int totalWeeks = 20;
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curriculum);
		setTitle(R.string.curr_title);
		findView();
		getWeek();
		CoreSharedPreferencesHelper h = new CoreSharedPreferencesHelper(context);
		String first = h.getValue("curriculum_first");
		if (first == null){
			h.setValue("curriculum_first", "true");
			//弹出提示框
			TipDialog mp = new TipDialog(context);
			mp.show(R.drawable.slide_horizontal);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findView() {
		// The activity serves as both context and gesture listener; of its callbacks only onFling
		// acts.
		detector = new GestureDetector(this);
		keceng = (WebView) findViewById(R.id.webview);
		keceng.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("keceng", "keceng onTouchEvent!");
				detector.onTouchEvent(event);
				// Returning false leaves the touch to the WebView as well, so it still scrolls
				// while flings are detected.
				return false;
			}
		});
		
	}

	/**
	 * week, weekNo and totalWeeks are set on the worker thread before message 1 is sent, so the
	 * chained load uses the fetched current week.
	 */
	private void getWeek() {
		showProgressDialog(context);
		new Thread(new Runnable() {
			public void run() {
				week = CurriculumManager.getWeek(context);
				if (week != null) {
					weekNo = week.getWeekNo();
					totalWeeks = week.getTotalWeeks();
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				getCourseSchedule();
				break;
			case 3:// 自己课表刷新
				// 课程HTML展示
				List<CourseSchedule> tcs = map.get(weekNo);
				// The table HTML for the shown week is built from the stored list, once its own load
				// has stored it. It is loaded with no base URL, so only inline content is used.
				if (tcs != null) {
					String temp = CurriculumManager.getCurriculum(tcs, context, weekNo);
					Log.i("aaaaa", temp);
					keceng.loadDataWithBaseURL(null, temp, "text/html", "utf-8", null);
				}
				hideProgressDialog();
				break;
			case 2:
				hideProgressDialog();
				break;
			}
		}
	};

	// 获取课程的数据
	private void getCourseSchedule() {
		showProgressDialog(context);
		// The week shown now: a fling while this loads changes the field, not the week loaded.
		final int weekNo = this.weekNo;
		new Thread(new Runnable() {
			public void run() {
				// 获取所有课程的数据
				List<CourseSchedule> list = CurriculumManager.getCourseSchedule(context, weekNo);
				// Stored before message 3 is posted, so the handler finds the list under the week
				// that was loaded.
				map.put(weekNo, list);
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Same as in MyCurriculumActivity: only logs the title bar height on each focus change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// statusBarHeight是系统状态栏的高度
		int titleBarHeight = contentTop - statusBarHeight;
		// titleBarHeight 就是标题栏的高度
		Log.e("test", "ok = " + titleBarHeight);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The sign of the horizontal travel picks the direction, 120px is the threshold, and
		// velocity is not used. Down at x 100 and up at 300 gives -200, one week back; down at 300
		// and up at 100 gives 200, one week on. Travel between -120 and 120 changes nothing.
		if (e1.getX() - e2.getX() < -120) {
			// Week 1 and totalWeeks are the bounds, so a fling past either end is ignored.
			if (weekNo > 1) {
				weekNo--;
				setTitle("第" + weekNo + "周");
				getCourseSchedule();
			}
		} else if (e1.getX() - e2.getX() > 120) {
			if (weekNo < totalWeeks) {
				weekNo++;
				setTitle("第" + weekNo + "周");
				getCourseSchedule();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
