/*
 * Shows a student's scores grouped by semester, either all courses or only failed ones, depending
 * on the kind extra. onCreate picks a loader, and the loader fetches on a background thread into
 * the shared list field. The handler then builds, on the main thread, one card per semester with a
 * row per course, coloured by setColor. The worker writes list and the handler reads it, so the
 * message must be sent only after the assignment.
 */
package com.dk.mp.apps.queryscore.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.apps.queryscore.R;
import com.dk.mp.apps.queryscore.entity.Course;
import com.dk.mp.apps.queryscore.entity.Semester;
import com.dk.mp.apps.queryscore.http.QueryScoreHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;

import java.util.List;

/**
 * 成绩查询
 * */
public class ScoreQueryActivity extends MyActivity {
	private class MyView {
		TextView mingcheng, xingzhi, leixing, fenshu, xuefen, bukao;
	}

	private Context context;
	private List<Semester> list;
	private LinearLayout ll;
	
	public ScoreQueryActivity() {
		super();
		// Points at the activity itself, so the worker threads and the handler can reach resources
		// through it.
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scorequery);
		ll = (LinearLayout) findViewById(R.id.ll);
		
		// Defaults to -1 when the extra is missing, which loads nothing and leaves the screen
		// empty.
		int kind = getIntent().getIntExtra("kind", -1);
		switch (kind) {
		case 0:// 历史成绩
			getData();
			break;
		case 1:
			getGuakeData();
			break;

		default:
			break;
		}
	}
//get历史成绩
	public void getData() {
		// With no network, no dialog is shown and no request is made. getGuakeData skips this
		// check.
		if (DeviceUtil.checkNet(ScoreQueryActivity.this)) {
			showProgressDialog(ScoreQueryActivity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					list = QueryScoreHttpUtil.getSemesterList(context);
					// Sent after list is assigned, so handleMessage sees the finished list. The
					// loader never returns null.
					handler.sendEmptyMessage(0);
				}
			}).start();
		}

	}
 //get挂科信息
	public void getGuakeData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = QueryScoreHttpUtil.getFail(context);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * Created in a field initializer on the thread that builds the activity, so handleMessage runs
	 * on that thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// One holder is reused for every course row. Its fields are overwritten before
				// each use, so no state carries over between rows.
				MyView myView = new MyView();
				for (int i = 0; i < list.size(); i++) {
					LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_score_item, null);
					final TextView tv = (TextView) layout.findViewById(R.id.tv);
					tv.setText(list.get(i).getTitle());
					LinearLayout lay = (LinearLayout) layout.findViewById(R.id.lis);

					List<Course> listcourse = list.get(i).getList();
					for (int j = 0; j < listcourse.size(); j++) {
						LinearLayout l = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_course_item, null);
						Course course = listcourse.get(j);

						myView.mingcheng = (TextView) l.findViewById(R.id.mingcheng);
						myView.xingzhi = (TextView) l.findViewById(R.id.xingzhi);
						myView.leixing = (TextView) l.findViewById(R.id.leixing);
						myView.fenshu = (TextView) l.findViewById(R.id.fenshu);
						myView.xuefen = (TextView) l.findViewById(R.id.xuefen);
						myView.bukao = (TextView) l.findViewById(R.id.bukao);

						myView.mingcheng.setText(course.getMingcheng());
						myView.xingzhi.setText(course.getXingzhi());
						myView.leixing.setText(course.getLeixing());
						myView.xuefen.setText(course.getXuefen());
						myView.fenshu.setText(course.getFenshu());

						myView.fenshu.setTextColor(setColor(course.getFenshu()));
						// "0" means there is no makeup score. It is shown as "--" in the default
						// colour.
						if (!course.getBukao().equals("0")) {
							myView.bukao.setText(course.getBukao());
							myView.bukao.setTextColor(setColor(course.getBukao()));
						} else {
							myView.bukao.setText("--");
						}
						lay.addView(l);
						// Dividers go only between courses, so n courses get n-1 one-pixel lines.
						if (j != listcourse.size() - 1) {
							TextView tv1 = new TextView(context);
							tv1.setHeight(1);
							tv1.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, 1));
							tv1.setBackgroundResource(R.drawable.mylist_corner_line);
							lay.addView(tv1);
						}
					}

					layout.setBackgroundResource(R.drawable.shape_scorequery);
					ll.addView(layout);
					// A blank view 25 pixels high spaces the semester cards apart.
					final TextView tv2 = new TextView(context);
					tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 25));
					ll.addView(tv2);
				}
				// Reached after all cards are added. For kind 1, no dialog was shown before the
				// load.
				hideProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 分数颜色
	 * */
	public int setColor(String s) {
		// Under 60 is red, 60 to under 75 orange, 75 and above green. For example 74.5 is orange and 75
		// green. A score that is no number (empty, or a grade word) keeps the row's black.
		if (!s.matches("\\d+(\\.\\d+)?")) {
			return context.getResources().getColor(R.color.black);
		}
		// The regex admits only unsigned decimals, so parseDouble cannot fail here, and values
		// such as -5 or 1e2 stay black.
		double i = Double.parseDouble(s);
		if (i < 60) {
			return context.getResources().getColor(R.color.likeRed);
		} else if (i < 75 && i >= 60) {
			return context.getResources().getColor(R.color.oran);
		} else {
			return context.getResources().getColor(R.color.likeGreen);
		}
	}
}
