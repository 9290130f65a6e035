/*
 * Shows how many students failed one course, one semester at a time. The grade, course,
 * department, course id, year and semester come from the launching Intent. getList fetches the
 * failure figures on a worker thread and stores them in fs, then the handler fills the semester
 * label, the total and the list on the main thread. A horizontal fling on the list moves to the
 * previous or next semester and fetches again, but never moves past the semester the screen opened
 * with. The button opens the year comparison screen, and tapping a row opens that row's detail
 * screen.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.coursestats.adapter.CoursefailScaleAdapter;
import com.dk.mp.apps.coursestats.entity.FailScale;
import com.dk.mp.apps.coursestats.entity.Scoreanalyse;
import com.dk.mp.apps.coursestats.http.ScoreanalyseHttp;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;

import java.util.List;

/** 
 * 课程不及格统计
 */
@SuppressLint("HandlerLeak")
public class CoursefailScaleActivity extends MyActivity implements GestureDetector.OnGestureListener {
	/**
	 * 年级
	 */
	private String grade = "12";
	/**
	 * 科目
	 */
	private String course = "大学英语";
	/**
	 * 系ID
	 */
	private String departmentid = "1";
	/**
	 * 课程ID
	 */
	private String courseid = "1";
	//上下文信息
	private Context context = this;
	//标题
	private String title = "12级大学英语";
	//学年学期
	private String year = "2012-2013";
	private String semester = "1";
	//学年学期初始值判断
	private String cYear = "";
	/**
	 * These keep the year and semester the screen opened with, set once in findView, and onFling
	 * treats them as the latest semester a forward swipe may reach.
	 */
	private String cSemester = "";
	//不及格统计结果
	private FailScale fs;
	//数据集合
	private List<Scoreanalyse> list;
	//适配器
	private CoursefailScaleAdapter cAdapter;
	//控件
	private ListView listview1;
	private TextView scoreana_xq;
	private TextView scoreana_bjgzrs;
	private Button scoreana_njbj;
	
	private GestureDetector detector;
	private TextView txt;
	
	/**
	 * Runs on the main thread after the worker has set fs, so fs and its list are read only here,
	 * never on the worker.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			//关闭进度条
			hideProgressDialog();
			//取数
			list = fs.getFailScale();
			scoreana_xq.setText(year + "年第" + semester + "学期");
			scoreana_bjgzrs.setText(fs.getTotalFail() + "人");
			if(list.size() >0){
				listview1.setVisibility(View.VISIBLE);
				txt.setVisibility(View.GONE);
				// The adapter is built on the first result and reused afterwards, so each swipe
				// only swaps in the new list and refreshes it.
				if(cAdapter == null){
					cAdapter = new CoursefailScaleAdapter(context, list);
					listview1.setAdapter(cAdapter);
				}else{
					cAdapter.setList(list);
					cAdapter.notifyDataSetChanged();
				}
			}else{
				// With no rows the list is hidden and txt is shown in its place.
				listview1.setVisibility(View.GONE);
				txt.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_scoreanalysekcbhgl);
		
		findView();
		setTitle(title);
		//获取数据
		getList();
	}
	
	/**
	 * Nothing is fetched and no progress dialog appears when the network check fails. The request
	 * uses the current year and semester fields, so onFling changes them before it calls here.
	 */
	public void getList(){
		if (DeviceUtil.checkNet(context)) {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					fs = ScoreanalyseHttp.getFailScales(context,grade,departmentid,courseid,year,semester);
					handler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	/**
	 * 控件初始化，取传值
	 */
	public void findView(){
		txt = (TextView) findViewById(R.id.txt);
		scoreana_xq = (TextView) findViewById(R.id.scoreana_xq);
		scoreana_bjgzrs = (TextView) findViewById(R.id.scoreana_bjgzrs);
		listview1 = (ListView) findViewById(R.id.listview1);
		scoreana_njbj = (Button) findViewById(R.id.scoreana_njbj);
		
		detector = new GestureDetector(this);
		
		Intent intent = getIntent();
		grade = intent.getStringExtra("grade");
		course = intent.getStringExtra("course");
		departmentid = intent.getStringExtra("departmentid");
		courseid = intent.getStringExtra("courseid");
		year = intent.getStringExtra("year");
		semester = intent.getStringExtra("semester");
		// The two-digit grade is taken from characters 2 and 3, so a grade of "2012" gives the
		// title "12级" followed by the course. This needs a grade at least four characters long.
		title = grade.substring(2,4) + "级" + course;
		
		cYear = year;
		cSemester = semester;
		
		scoreana_njbj.setOnClickListener(click);
		listview1.setOnItemClickListener(onItemClick);
		
		// Forwards list touches to the gesture detector and returns false, so the list still
		// scrolls and still gets item clicks.
		listview1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent e) {
				Log.i("keceng","keceng onTouchEvent!");
				detector.onTouchEvent(e);
				return false;
			}
		});
		
	}
	
	/**
	 * 点击事件 年级比较
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent();
			intent.putExtra("departmentid", departmentid);
			intent.putExtra("courseid", courseid);
			intent.putExtra("course", course);
			intent.setClass(context, CourselnbjActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * listview 的点击事件 
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				// The clicked position is lowered by one before the adapter lookup, so position 1
				// reads adapter item 0.
				Scoreanalyse sa = (Scoreanalyse) cAdapter.getItem(position - 1);
				String id = sa.getId();
				
				Intent intent = new Intent();
				intent.putExtra("id", id);
				// The semester label as shown, for example "2012-2013年第1学期", is passed on as "xq".
				intent.putExtra("xq", scoreana_xq.getText().toString());
				intent.putExtra("kcid", courseid);
				intent.putExtra("title", title);
				intent.setClass(context, CoursefailActivity.class);
				startActivity(intent);
			}
	};
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A negative difference beyond -120 px means the finger moved right, which steps back one
		// semester.
		if(e1.getX() - e2.getX() < -120){
			// 上一学期
			if("1".equals(semester)){
				semester  = "2";
				// Year must be shaped "YYYY-YYYY". For example, "2012-2013" semester 1 becomes
				// "2011-2012" semester 2.
				year = (Integer.parseInt(year.substring(0, 4))-1) + "-" + (Integer.parseInt(year.substring(5, 9))-1);
			}else{
				semester  = "1";
			}
			getList();
		}else if(e1.getX() - e2.getX() > 120){
			// 下一学期，不超过初始学年学期
			if(year.equals(cYear) && semester.equals(cSemester)){
				return false;
			}
			if("2".equals(semester)){
				semester  = "1";
				// For example, "2011-2012" semester 2 becomes "2012-2013" semester 1.
				year = (Integer.parseInt(year.substring(0, 4))+1) + "-" + (Integer.parseInt(year.substring(5, 9))+1);
			}else{
				semester  = "2";
			}
			getList();
		}
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Touches outside the list reach the gesture detector through here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

}
