/*
 * Feeds a ListView with news rows, one per News in the held list, each showing its name, publish
 * time and description. getView inflates a row only when the list offers no view to reuse. It
 * rewrites all three texts on every call, so a reused row never keeps an earlier item's text.
 */
package com.dk.mp.apps.collegenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.collegenews.entity.News;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<News> list;

	public NewsAdapter(Context context, List<News> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference and tells the view nothing; call notifyDataSetChanged afterwards so
	 * the rows are asked for again.
	 */
	public void setList(List<News> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_collegenews_item, parent, false);
		}
		News news = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(news.getName());
		((TextView) convertView.findViewById(R.id.time)).setText(news.getPublishTime());
		((TextView) convertView.findViewById(R.id.txt)).setText(news.getDesc());
		return convertView;
	}
}
