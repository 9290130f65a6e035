/*
 * Shows one news item whose id arrives in the launching intent's "id" extra. onCreate binds the
 * views, opens a progress dialog and calls getDetail, which loads the item through NewsManager on
 * a worker thread. It posts code 1 when it got an item or 3 when it got null. The handler then
 * either fills the views and reveals the scroll view or hides it, and closes the dialog in both
 * cases.
 */
package com.dk.mp.apps.collegenews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dk.mp.apps.collegenews.entity.News;
import com.dk.mp.apps.collegenews.manager.NewsManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.textview.DetailView;

/**
 * 新闻详情页
 */
public class NewsDetailActivity extends MyActivity {
    private News news;
    private DetailView content;
    private TextView name;
    private String newsId;
    private TextView time;
    private ScrollView scrollView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_collegenews_detail);
        setTitle("新闻详情");
        findView();
        Intent intent = getIntent();
        newsId = intent.getStringExtra("id");
        showProgressDialog(this);
        getDetail(newsId);
    }

    // 控件实例化
    private void findView() {
        scrollView = (ScrollView) findViewById(R.id.view);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (DetailView) findViewById(R.id.content);

    }


    public void getDetail(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The field is written here and read by setNewsUI only after message 1, which is
                // sent after this assignment.
                news = NewsManager.getNewsDetail(NewsDetailActivity.this,id);

                if (news != null) {
                    handler.sendEmptyMessage(1);

                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }
    //使用handle更新主线程，不然报错
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 加载数据
                    setNewsUI();
                    scrollView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    scrollView.setVisibility(View.GONE);
                    break;
            }

            hideProgressDialog();
        }
    };
    private void setNewsUI() {
        // With empty content none of the three views is set, though the scroll view is still made
        // visible.
        if (StringUtils.isNotEmpty(news.getContent())) {
            content.setText(news.getContent());
            name.setText(news.getName());
            // Publish time and author share one line, joined by a single space.
            time.setText(news.getPublishTime() + " " + news.getAuthor());
        }
    }
}
