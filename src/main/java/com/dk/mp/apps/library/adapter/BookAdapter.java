/*
 * Adapts a list of Book objects to rows that show a cover and the tsm and zz texts. Rows are
 * recycled through convertView. The cover is cleared first and then loaded by CanvasImageTask,
 * which is given the picture address through the ImageView's tag.
 */
package com.dk.mp.apps.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.core.util.CanvasImageTask;
import com.dk.mp.core.util.StringUtils;

import java.util.List;

/**
 * 图书列表: cover, title and author.
 */
public class BookAdapter extends BaseAdapter {
	private Context context;
	private List<Book> list;

	public BookAdapter(Context context, List<Book> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the backing list, so the caller must still call notifyDataSetChanged for rows to
	 * redraw.
	 */
	public void setList(List<Book> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.app_library_store_item, parent, false);
		}
		Book book = list.get(position);
		((TextView) convertView.findViewById(R.id.library_store)).setText(book.getTsm());
		((TextView) convertView.findViewById(R.id.library_author)).setText(book.getZz());
		ImageView img = (ImageView) convertView.findViewById(R.id.library_img);
		// Clearing first stops a recycled row from showing the previous book's cover while the new
		// one loads. It also keeps the old cover off a book that has no picture.
		img.setImageDrawable(null);
		// An empty or null tp starts no load, so the row keeps the blank image.
		if (StringUtils.isNotEmpty(book.getTp())) {
			img.setTag(book.getTp());
			new CanvasImageTask().execute(img);
		}
		return convertView;
	}
}
