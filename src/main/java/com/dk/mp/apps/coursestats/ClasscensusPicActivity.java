/*
 * Draws a pie chart and a table of one course's score bands inside a WebView. findView loads a
 * local HTML page and registers this activity to the page's script under the name android. When
 * the page calls get3dPie, a worker thread turns the CourseScore from the intent into three band
 * rows. The main-thread handler then builds the chart JSON and the table markup and passes both to
 * the page's draws function.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dk.mp.apps.coursestats.entity.CourseResult;
import com.dk.mp.apps.coursestats.entity.CourseScore;
import com.dk.mp.apps.coursestats.manager.JsonUtil;
import com.dk.mp.apps.coursestats.manager.ScoreanalyseManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class ClasscensusPicActivity extends MyActivity {
    private Context context = this;

    private String coursename = "大学数学";
    private String xq;

    private CourseScore cs;
    // Rows are appended here in the order get3dPie adds them: 90-100, then 60-89, then below 60.
    private List<CourseResult> list = new ArrayList<CourseResult>();

    private WebView scoreana_web;
    // This runs on the UI thread, where WebView.loadUrl has to be called. It is reached only after
    // get3dPie has filled list.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideProgressDialog();
            //显示该课程三个区域的份数
            String str = JsonUtil.getCourseScore3Dpie(list, xq);
            //饼状图表格标题
            Resources res = getResources();
            String title[] = {res.getString(R.string.scoreana_cjd),
                    res.getString(R.string.scoreana_rs),
                    res.getString(R.string.scoreana_bl)};
            //饼状图表格
            List<List<String>> tableValue = ScoreanalyseManager.makeTableValue3Dpie(list);
            // The table markup is built from the three column titles and the band rows.
            String td = CourselnbjActivity.getValue(title, tableValue);
            // Both strings pass through jsString, so quotes, backslashes or line breaks in them
            // cannot close the single-quoted JavaScript arguments early.
            scoreana_web.loadUrl("javascript:draws('" + jsString(str) + "','" + jsString(td) + "')");
        }
    };

    private static String jsString(String s) {
        String value = String.valueOf(s);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == ',' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_webview);
        findView();
        setTitle(coursename);
    }

    public void findView() {
        scoreana_web = (WebView) findViewById(R.id.webview);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();//得到传过来的bundle
        cs = (CourseScore) bundle.getSerializable("cs");
        coursename = bundle.getString("coursename");
        xq = bundle.getString("xq");

        scoreana_web.getSettings().setJavaScriptEnabled(true);
        // Registering this object lets page script call the methods marked @JavascriptInterface,
        // which here is only get3dPie.
        scoreana_web.addJavascriptInterface(this, "android");
        scoreana_web.setInitialScale(100);
        scoreana_web.loadUrl("file:///android_asset/www/stats/3dpie.html");
        scoreana_web.setVisibility(View.VISIBLE);
        //设置焦点
        scoreana_web.requestFocus();

    }

    // The page's script calls this through the bridge, not on the UI thread. The work moves to a
    // new thread, and the result is delivered through the handler.
    @JavascriptInterface
    public void get3dPie() {
        showProgressDialog(context);
        new Thread(new Runnable() {
            public void run() {
                CourseResult cr = new CourseResult();
                cr.setCjd("90-100");
                // A missing or empty count or scale becomes "0", so each band always carries a
                // value.
                cr.setRs(StringUtils.isNotEmpty(cs.getGood()) ? cs.getGood() : "0");
                cr.setScale(StringUtils.isNotEmpty(cs.getGoodScale()) ? cs.getGoodScale() : "0");
                list.add(cr);
                CourseResult cr1 = new CourseResult();
                cr1.setCjd("60-89");
                cr1.setRs(StringUtils.isNotEmpty(cs.getMid()) ? cs.getMid() : "0");
                cr1.setScale(StringUtils.isNotEmpty(cs.getMidScale()) ? cs.getMidScale() : "0");
                list.add(cr1);
                CourseResult cr2 = new CourseResult();
                cr2.setCjd("60以下");
                cr2.setRs(StringUtils.isNotEmpty(cs.getBad()) ? cs.getBad() : "0");
                cr2.setScale(StringUtils.isNotEmpty(cs.getBadScale()) ? cs.getBadScale() : "0");
                list.add(cr2);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
}
