/*
 * Draws the yearly income and expense chart in a WebView. A local HTML page is loaded and the
 * activity is exposed to it as "android". The page calls draw, which loads the stats on a worker
 * thread. The handler then calls the page's draws function with JSON built by changeJson.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.entity.Stats;
import com.dk.mp.apps.schoolcard.manager.CardManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年收支统计
 * 
 */
@SuppressLint("HandlerLeak")
public class CardStatsActivity extends MyActivity {
	WebView web;
	Stats stats;
	private Context context = this;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The JSON text is placed inside single quotes in a javascript: URL, so it reaches
			// draws as a string argument.
			web.loadUrl("javascript:draws('" + changeJson() + "','')");
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_stats);
		setTitle(R.string.card_stats);
		web = (WebView) findViewById(R.id.web);
		// Exposes this activity's @JavascriptInterface methods, such as draw, to the page under
		// the name "android".
		web.addJavascriptInterface(this, "android");
		web.setInitialScale(100);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl("file:///android_asset/www/stats/line_double.html");
		web.setVisibility(View.VISIBLE);
		web.requestFocus();
	}

	/**
	 * 绘制报表走势图
	 */
	@JavascriptInterface
	public void draw() {
		showProgressDialog(this);
		// The stats call may touch the network, so it runs on its own thread; the WebView is then
		// driven from the handler on the main thread.
		new Thread(new Runnable() {
			public void run() {
				stats = CardManager.getstats(context, getIntent().getStringExtra("cardNo"));
				handler.sendEmptyMessage(1);
				hideProgressDialog();
			}
		}).start();
	}

	/**
	 * 将数组转换成json
	 * 
	 * @return
	 */
	public String changeJson() {
		JSONObject j = new JSONObject();
		JSONArray labels = new JSONArray();
		JSONArray d1 = new JSONArray();
		JSONArray d2 = new JSONArray();
		// These defaults are returned as they are when there are no months.
		int scale=5000;
		int space=500;
		try {
			for (int i = 0; i < stats.getMonths().size(); i++) {
				d1.put("" + stats.getIncome().get(i));
				d2.put("" + stats.getOutplay().get(i));
				labels.put(stats.getMonths().get(i));
				
				// scale becomes at least 6000 after the first month, because it starts at 5000 and
				// the bands below round any value from 5000 to 5999 up to 6000. For example, with
				// every value under 6000, scale is 6000 and space is 600. A month of 7300 gives
				// scale 7300, which no band matches, and space 730.
				if(scale<stats.getIncome().get(i)){
					scale = stats.getIncome().get(i);
				}
				
				if(scale<stats.getOutplay().get(i)){
					scale = stats.getOutplay().get(i);
				}
				if(scale<1000){
					scale = 1000;
				}else if(scale>=1000&&scale<2000){
					scale = 2000;
				}else if(scale>=2000&&scale<3000){
					scale = 3000;
				}else if(scale>=3000&&scale<4000){
					scale = 4000;
				}else if(scale>=4000&&scale<5000){
					scale = 5000;
				}else if(scale>=5000&&scale<6000){
					scale = 6000;
				}
				
				// Integer division, so the spacing is a tenth of the scale with the remainder
				// dropped.
				space = scale/10;
			}
			j.put("d1", d1);
			j.put("d2", d2);
			j.put("labels", labels);
			j.put("title", TimeUtils.getNowyear()+"年收入支出统计");
			j.put("scale", scale);
			j.put("space", space);
			j.put("d1_label", "收入");
			j.put("d2_label", "支出");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException occurs, whatever was put before it is still returned.
		return j.toString();
	}
}
