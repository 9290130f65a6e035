/*
 * Builds the score-analysis tab screen with two tabs, "课程" and "班级". The labels are filled on a
 * worker thread, and the handler then adds the tabs on the main thread. Each tab opens
 * ScoreanalyseActivity with the tab's type.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dk.mp.core.view.tabhost.AnimTabActivity;

import java.util.ArrayList;
import java.util.List;

public class CoursestatsTabActivity extends AnimTabActivity {
	
	/**
	 * 类型集合
	 */
	private List<String> types;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			
			for (int i = 0; i < types.size(); i++) {
				Intent intent =new Intent(CoursestatsTabActivity.this,ScoreanalyseActivity.class);
				// The type is the tab index plus one, so "课程" gets 1 and "班级" gets 2.
				intent.putExtra("type", i + 1);
				setIndicator(types.get(i),i,intent);
			}
			// This runs only after every tab is added, so the width is worked out over all of
			// them.
			initTabWidth();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("成绩统计分析");
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				types = new ArrayList<String>();
				types.add("课程");
				types.add("班级");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
