/*
 * Lists news items in an XListView and opens NewsDetailActivity for the tapped one. getList fills
 * the list on a worker thread, either from the server (storing it through NewsDBHelper) or from
 * the local database when offline. onLoadMore fetches the next page from the server only. All
 * worker threads report to one main-thread handler, which merges pages into list, builds or
 * refreshes the adapter, and ends the progress dialog and loading indicators after every message.
 */
package com.dk.mp.apps.collegenews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dk.mp.apps.collegenews.db.NewsDBHelper;
import com.dk.mp.apps.collegenews.entity.News;
import com.dk.mp.apps.collegenews.http.NewsHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

/**
 * 新闻界面 Activity
 */
public class NewsListActivity extends MyActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener{
	private XListView listView;
	private Context context = this;

	/**
	 * Replaced as a whole by getList and appended to by the handler; onLoadMore reads its last
	 * item on a worker thread.
	 */
	private List<News> list;
	private NewsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_collegenews);
		setTitle("院系新闻");
		initViews();
		getList();
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.hideHeader();
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
	}

	// 上拉加载listview
	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 上拉加载数据
				// 先判断网络情况，
				if(list.size()>0 && DeviceUtil.checkNet(context)){
					// The last shown item's load time is passed to the request as the point the
					// next page continues from.
					String lastTime = list.get(list.size() - 1).getLoadTime();
					List<News> temp = NewsHttpUtil.getNewsList(context, lastTime);
					// 存入数据库
					NewsDBHelper newsDBHelper = new NewsDBHelper(context);
					// Storing runs before the size check, so an empty page writes nothing and
					// leads to message 2.
					newsDBHelper.insertTable(temp);
					if (temp.size() > 0) {
						// 更新UI的handler: the page joins the list on the main thread, where the list
						// view reads it.
						handler.obtainMessage(1, temp).sendToTarget();
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					// Offline or nothing listed: the footer only stops loading.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载数据
				if (msg.obj != null) {
					list.addAll((List<News>) msg.obj);
				}
				if (adapter == null) {
					adapter = new NewsAdapter(context, list);
					listView.setAdapter(adapter);
					// A first batch under 20 rows means there is no further page; for example, 12
					// items hide the footer at once.
					if (list.size() < 20) {
						listView.hideFooter();
					}
				} else {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				showMessage("已经到底了");
				listView.hideFooter();
				break;
			}
			hideProgressDialog();
			stopLoad();
		}
	};

	// 停止加载
	public void stopLoad() {
		hideProgressDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	// 每行item的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取item中的数据
		String idNews = list.get(position - 1).getId();
		// 跳转到新闻详情界面
		Intent intent = new Intent(this, NewsDetailActivity.class);
		intent.putExtra("id", idNews);
		startActivity(intent);
	}

	// 获取新闻列表
	public void getList() {
		showProgressDialog(this);
		if (DeviceUtil.checkNet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					list = NewsHttpUtil.getNewsList(context,null);
					new NewsDBHelper(context).insertTable(list);
					handler.sendEmptyMessage(1);
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					NewsDBHelper newsDBHelper = new NewsDBHelper(context);
					list = newsDBHelper.getNewsList(null);
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
}
