/*
 * Shows per-course score statistics for one class in one term. The class, grade and starting term
 * arrive as intent extras, and getList fetches the data on a worker thread. A main-thread handler
 * then fills the list or shows the empty-text view, and writes the term label. Horizontal flings
 * step the term back or forward and refetch, but never past the starting term saved in cYear and
 * cSemester. Tapping a course passes it, with the term label, to ClasscensusPicActivity.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dk.mp.apps.coursestats.adapter.ClasscensusAdapter;
import com.dk.mp.apps.coursestats.entity.CourseScore;
import com.dk.mp.apps.coursestats.http.ScoreanalyseHttp;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ClasscensusActivity extends MyActivity implements GestureDetector.OnGestureListener {
    private Context context = this;

    private String classname = "通信技术专业1班";
    private String classid = "1";
    private String grade = "12";
    private String year = "2012-2013";
    private String semester = "1";
    /**
     * The handler rebuilds this after every load, and a row tap passes it on to the chart screen.
     */
    private String xq = "2012-2013年第1学期";
    private ClasscensusAdapter cAdapter;

    /**
     * These hold the term the screen opened on and act as the upper limit for forward flings.
     */
    private String cYear = "";
    private String cSemester = "";

    private TextView txt;
    private TextView scoreana_xq;
    private GestureDetector detector;
    private XListView listview;
    private List<CourseScore> list;

    /**
     * The handler runs on the UI thread because it is created there. It toggles between the list
     * and the empty-text view txt.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideProgressDialog();
            if (list.size() > 0) {
                txt.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                if (cAdapter == null) {
                    cAdapter = new ClasscensusAdapter(context, list);
                    listview.setAdapter(cAdapter);
                } else {
                    cAdapter.setList(list);
                    cAdapter.notifyDataSetChanged();
                }
            } else {
                txt.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
            // For example, year "2012-2013" with semester "1" gives "2012-2013年第1学期". This also
            // runs for an empty result, so the label always names the term just fetched.
            xq = year + "年第" + semester + "学期";
            scoreana_xq.setText(xq);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_scoreanalysecjfbtj);
        findView();
        setTitle(classname);
        getList();


    }

    public void getList() {
        if (DeviceUtil.checkNet(context)) {
            showProgressDialog(context);
            new Thread(new Runnable() {
                public void run() {
                    list = ScoreanalyseHttp.getClasscensus(context, grade, classid, year, semester);
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    public void findView() {
        txt = (TextView) findViewById(R.id.txt);
        scoreana_xq = (TextView) findViewById(R.id.scoreana_xq);
        listview = (XListView) findViewById(R.id.listview);
        // The detector reports gestures back to this activity through its OnGestureListener
        // methods, notably onFling.
        detector = new GestureDetector(this);
        Intent intent = getIntent();
        classid = intent.getStringExtra("classid");
        classname = intent.getStringExtra("classname");
        grade = intent.getStringExtra("grade");
        year = intent.getStringExtra("year");
        semester = intent.getStringExtra("semester");
        cYear = year;
        cSemester = semester;

        listview.setPullLoadEnable(true);
        listview.hideHeader();
        listview.hideFooter();
        // Touches on the list are also fed to the detector. Returning false still lets the list
        // scroll and handle item clicks.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
        listview.setOnItemClickListener(click);
    }

    private AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // List positions are one ahead of adapter positions, so list position 1 maps to
            // adapter item 0.
            CourseScore cs = (CourseScore) cAdapter.getItem(position - 1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The whole CourseScore is serialized so the chart screen can read the band counts
            // without fetching again.
            bundle.putSerializable("cs", cs);
            bundle.putString("coursename", cs.getCoursename());
            bundle.putString("xq", xq);

            intent.putExtras(bundle);
            intent.setClass(context, ClasscensusPicActivity.class);
            startActivity(intent);
        }

    };

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A finger moving right by more than 120 px steps back one term. Semester 1 becomes
        // semester 2 of the previous year, for example "2012-2013" term 1 becomes "2011-2012" term
        // 2. Semester 2 becomes semester 1 of the same year.
        if (e1.getX() - e2.getX() < -120) {
            if ("1".equals(semester)) {
                semester = "2";
                // year must look like "YYYY-YYYY", since characters 0-3 and 5-8 are parsed as the
                // two years.
                year = (Integer.parseInt(year.substring(0, 4)) - 1) + "-" + (
                        Integer.parseInt(year.substring(5, 9)) - 1);
            } else {
                semester = "1";
            }
            getList();
        } else if (e1.getX() - e2.getX() > 120) {
            // At the starting term a forward fling does nothing, so forward navigation stops at
            // the term the screen opened on.
            if (!(year.equals(cYear) && semester.equals(cSemester))) {
                if ("2".equals(semester)) {
                    semester = "1";
                    year = (Integer.parseInt(year.substring(0, 4)) + 1) + "-" + (
                            Integer.parseInt(year.substring(5, 9)) + 1);
                } else {
                    semester = "2";
                }
                getList();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {

        return false;
    }

    /**
     * Touches outside the list reach the detector through the activity itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

}
