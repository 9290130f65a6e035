/*
 * Shows the classes of one major. The major, grade, term and majorid arrive as intent extras, a
 * worker thread fetches the class list by majorid, and a handler on the main thread fills or
 * refreshes the list. Tapping a class opens ClasscensusActivity for that class, carrying the same
 * grade and term.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dk.mp.apps.coursestats.adapter.ClassItemAdapter;
import com.dk.mp.apps.coursestats.entity.Temp;
import com.dk.mp.apps.coursestats.http.ScoreanalyseHttp;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ClassItemActivity extends MyActivity {
    /**
     * The activity itself, kept in a field so the anonymous handler, thread and listener can reach
     * it.
     */
    private Context context = this;

    /**
     * These defaults are overwritten by intent extras in findView, and onCreate runs findView
     * before anything reads them.
     */
    private String grade = "12";
    private String major = "计算机科学专业";
    private String majorid = "1";
    private String year = "2012-2013";
    private String semester = "1";
    private ClassItemAdapter cAdapter;
    private XListView listView;
    private List<Temp> list;

    /**
     * The handler is created during field initialisation on the UI thread, so handleMessage runs
     * there and may touch views. The worker thread only assigns list and posts message 0.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideProgressDialog();
            // An empty result hides the list entirely instead of showing zero rows.
            if (list.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                // The adapter is built on the first result; later loads swap the new data into the
                // same adapter.
                if (cAdapter == null) {
                    cAdapter = new ClassItemAdapter(context, list);
                    listView.setAdapter(cAdapter);
                } else {
                    cAdapter.setList(list);
                    cAdapter.notifyDataSetChanged();
                }
            } else {
                listView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_scoreanalysebjlb);
        // findView must run first, because it reads the extras that both setTitle and getList
        // depend on.
        findView();
        // grade must have at least 4 characters; "2012" gives "12级" followed by major.
        setTitle(grade.substring(2, 4) + "级" + major);
        getList();
    }

    public void getList() {
        // Without a network nothing is fetched and no progress dialog is shown.
        if (DeviceUtil.checkNet(context)) {
            showProgressDialog(context);
            new Thread(new Runnable() {
                public void run() {
                    // The fetch uses only majorid; grade, year and semester are just carried along
                    // to the next screen.
                    list = ScoreanalyseHttp.getClass(context, majorid);
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    public void findView() {
        listView = (XListView) findViewById(R.id.listView);
        Intent intent = getIntent();
        grade = intent.getStringExtra("grade");
        majorid = intent.getStringExtra("majorid");
        major = intent.getStringExtra("major");
        grade = intent.getStringExtra("grade");
        year = intent.getStringExtra("year");
        semester = intent.getStringExtra("semester");
        listView.setPullLoadEnable(true);
        listView.hideHeader();
        listView.hideFooter();
        listView.setOnItemClickListener(click);
    }

    private AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // List positions are one ahead of adapter positions, so list position 1 maps to
            // adapter item 0.
            final Temp temp = (Temp) cAdapter.getItem(position - 1);

            // These extra keys match the ones ClasscensusActivity.findView reads.
            Intent intent = new Intent();
            intent.putExtra("classid", temp.getId());
            intent.putExtra("classname", temp.getName());
            intent.putExtra("grade", grade);
            intent.putExtra("year", year);
            intent.putExtra("semester", semester);
            intent.setClass(context, ClasscensusActivity.class);
            startActivity(intent);
        }
    };
}
