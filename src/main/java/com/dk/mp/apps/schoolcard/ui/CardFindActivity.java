/*
 * Shows a paged list of card notices in an XListView. Each load runs on a worker thread and posts
 * its page to the handler, which appends it to the adapter. onLoadMore raises page by one and
 * loads again, and a page shorter than 20 hides the footer as the last one. A subclass changes tag
 * and layout in an instance initializer, which runs before onCreate reads them.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.entity.LoseInfo;
import com.dk.mp.apps.schoolcard.http.SchoolCardHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

/**
 * 招领: the notices of found cards (tag "get"), 20 a page.
 */
@SuppressLint("HandlerLeak")
public class CardFindActivity extends MyActivity implements XListView.IXListViewListener {
	/**
	 * Sent to the server as the list kind; getView also tests it to show either the finder's name
	 * or getLoseUser on the person line.
	 */
	protected String tag = "get";
	protected int layout = R.layout.card_lost_find;
	private Context context = this;
	private XListView listView;
	private ArrayAdapter<LoseInfo> adapter;
	private int page = 1;

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			List<LoseInfo> loses = (List<LoseInfo>) msg.obj;
			adapter.addAll(loses);
			// Fewer than 20 items, e.g. 7, means no later page, so the load-more footer goes; a
			// full page of exactly 20 keeps it, and the next load may then return nothing.
			if (loses.size() < 20) {
				listView.hideFooter();
			}
			stopLoad();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		// No pull-to-refresh header, since onRefresh does nothing.
		listView.hideHeader();
		listView.setXListViewListener(this);
		adapter = new ArrayAdapter<LoseInfo>(context, R.layout.card_lost_item) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.card_lost_item, parent, false);
				}
				LoseInfo l = getItem(position);
				((TextView) view.findViewById(R.id.txt)).setText(getString(R.string.card_no) + l.getLoseNo());
				((TextView) view.findViewById(R.id.msg)).setText(getString(R.string.card_num) + l.getLoseNum());
				((TextView) view.findViewById(R.id.name)).setText("get".equals(tag) ? "拾卡人：" + l.getGetUser()
						: getString(R.string.card_user) + l.getLoseUser());
				((TextView) view.findViewById(R.id.time)).setText(getString(R.string.card_time) + l.getCreateTime());
				return view;
			}
		};
		listView.setAdapter(adapter);
		getList();
	}

	public void getList() {
		new Thread(new Runnable() {
			public void run() {
				// The worker reads page when it runs; the 20 here must match the page size tested
				// in handleMessage.
				handler.obtainMessage(1, new SchoolCardHttpUtil().listCardLoses(context, tag, 20, page).getList()).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		getList();
	}

	public void stopLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
