/*
 * Fetches one page of people for a course on a worker thread and shows them under the term label.
 * onCreate reads the extras, sets the title, and starts loading only when a network is available.
 * The handler then fills or refreshes the adapter on the main thread. Unlike the sibling screens,
 * it applies no empty check, so an empty result still binds the adapter and the list stays
 * visible.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dk.mp.apps.coursestats.adapter.CoursefailAdapter;
import com.dk.mp.apps.coursestats.entity.Person;
import com.dk.mp.apps.coursestats.http.ScoreanalyseHttp;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

/**
 * Lists the people for one course, loaded by majorid and kcid, with the term label xq.
 */
@SuppressLint("HandlerLeak")
public class CoursefailActivity extends MyActivity {
    private Context context = this;

    /**
     * These defaults are replaced in findView before getList reads them.
     */
    private String majorid = "-1";
    private String xq = "2011-2012第二学期";
    private String bt = "07级大学英语";
    private String kcid = "12";
    private TextView grade;
    private CoursefailAdapter cAdapter;

    private XListView listview;
    private List<Person> list;
    /**
     * p holds the page wrapper returned by getFailPersons; only its list is used here.
     */
    private PageMsg p;

    /**
     * The handler runs on the UI thread and, on every result, both updates the adapter and
     * refreshes the label.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideProgressDialog();
            if (cAdapter == null) {
                cAdapter = new CoursefailAdapter(context, list);
                listview.setAdapter(cAdapter);
            } else {
                cAdapter.setList(list);
                cAdapter.notifyDataSetChanged();
            }
            // Despite its name, the TextView grade shows the term label xq.
            grade.setText(xq);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_scoreanalysekcbjgr);
        findView();
        setTitle(bt);
        // The network check lives here, so getList itself starts the dialog and thread
        // unconditionally.
        if (DeviceUtil.checkNet(context)) {
            getList();
        }
    }

    public void getList() {
        showProgressDialog(context);
        new Thread(new Runnable() {
            public void run() {
                p = ScoreanalyseHttp.getFailPersons(context, majorid, kcid);
                list = p.getList();
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    public void findView() {
        grade = (TextView) findViewById(R.id.grade);
        listview = (XListView) findViewById(R.id.listview);
        // Pull-to-load is enabled and the header hidden; unlike the other screens, the footer is
        // left visible.
        listview.setPullLoadEnable(true);
        listview.hideHeader();
        Intent intent = getIntent();
        // The id, kcid, xq and title extras replace the field values.
        majorid = intent.getStringExtra("id");
        kcid = intent.getStringExtra("kcid");
        xq = intent.getStringExtra("xq");
        bt = intent.getStringExtra("title");

    }
}
