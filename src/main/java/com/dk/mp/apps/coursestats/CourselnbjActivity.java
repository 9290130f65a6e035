/*
 * Shows one course's results across grades as a chart and a table in a bundled HTML page. findView
 * reads the course, course id and department id from the Intent and starts loading line.html with
 * JavaScript on. getList then fetches the history on a worker thread. The handler turns the result
 * into chart data through JsonUtil and into HTML table rows through getValue, and passes both to
 * the page's draws function as escaped string literals.
 */
package com.dk.mp.apps.coursestats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dk.mp.apps.coursestats.entity.Scoreanalyse;
import com.dk.mp.apps.coursestats.http.ScoreanalyseHttp;
import com.dk.mp.apps.coursestats.manager.JsonUtil;
import com.dk.mp.apps.coursestats.manager.ScoreanalyseManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;

import java.util.List;

/**
 * 课程历年比较
 */
@SuppressLint("HandlerLeak")
public class CourselnbjActivity extends MyActivity {

	// 上下文环境
	private Context context = this;

	private WebView scoreana_web;

	private List<Scoreanalyse> list;

	private String course = "大学英语";

	private String departmentid = "1";

	private String courseid = "1";

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// 关闭进度条
			hideProgressDialog();
			String v = JsonUtil.getCourseLnbj(list, "不及格历年比较");
			Resources resources = getResources();
			// These header labels must be in the same order as the cells that makeTableValue
			// produces for each row.
			String[] columns = { resources.getString(R.string.scoreana_nj), resources.getString(R.string.scoreana_bjgrs), resources.getString(R.string.scoreana_zrs), resources.getString(R.string.scoreana_bjgl) };
			List<List<String>> values = ScoreanalyseManager.makeTableValue(list);
			String table = getValue(columns, values);
			// 加载数据到页面使用本地js
			scoreana_web.loadUrl("javascript:draws('" + toJsString(v) + "','" + toJsString(table) + "')");
		}
	};

	/**
	 * 系统自动调用
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_webview);
		findView();
		setTitle(course);
		getList();
	}

	public void getList() {
		if (DeviceUtil.checkNet(context)) {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					list = ScoreanalyseHttp.getLnbj(CourselnbjActivity.this, departmentid, courseid);
					handler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	/**
	 * 控件初始化，接收传值
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void findView() {
		scoreana_web = (WebView) findViewById(R.id.webview);

		Intent intent = getIntent();
		course = intent.getStringExtra("course");
		courseid = intent.getStringExtra("courseid");
		departmentid = intent.getStringExtra("departmentid");

		scoreana_web.getSettings().setJavaScriptEnabled(true);
		// 注册一个js调用的java方法
		scoreana_web.addJavascriptInterface(this, "android");
		scoreana_web.setInitialScale(100);
		// 加载本地页面
		scoreana_web.loadUrl("file:///android_asset/www/stats/line.html");
		scoreana_web.setVisibility(View.VISIBLE);
		scoreana_web.requestFocus();
	}

	/**
	 * Builds table rows as one HTML string. A null th skips the header row. Data rows alternate
	 * class tr_one and tr_two, starting with tr_one at index 0. Each data cell goes through
	 * htmlEncode, so a null cell shows as the text "null".
	 */
	public static String getValue(String[] th, List<List<String>> values) {
		// 拼接table头部样式
		StringBuffer table = new StringBuffer();
		if (th != null) {
			table.append("<tr style=\"height: 80px;\" class=\"title\">");
			for (String value : th) {
				table.append("<td style=\"font-size:30px;\">" + value + "</td>");
			}
			table.append("</tr>");
		}
		// 拼接实际数据
		if (values.size() > 0) {
			for (int i = 0; i < values.size(); i++) {
				if (i % 2 == 0) {
					table.append("<tr style=\"height: 70px;\" class=\"tr_one\">");
				} else {
					table.append("<tr style=\"height: 70px;\" class=\"tr_two\">");
				}
				List<String> value = values.get(i);
				for (String v : value) {
					table.append("<td style=\"font-size:30px;\">" + TextUtils.htmlEncode(String.valueOf(v)) + "</td>");
				}
				table.append("</tr>");
			}
		}
		return table.toString();
	}

	private static String toJsString(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '%') {
				sb.append("\\u0025");
			} else if (c == (char) 0x2028) {
				sb.append("\\u2028");
			} else if (c == (char) 0x2029) {
				sb.append("\\u2029");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
