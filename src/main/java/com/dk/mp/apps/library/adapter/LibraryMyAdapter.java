/*
 * Adapts a list of BookRecord loans to rows with cover, book name, borrow time and due time. A
 * flag fixed at construction decides what the last text line shows: for current loans the reminder
 * note, otherwise the record's state. Rows are recycled, so the cover is cleared before
 * CanvasImageTask is optionally started.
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
import com.dk.mp.apps.library.entity.BookRecord;
import com.dk.mp.core.util.CanvasImageTask;
import com.dk.mp.core.util.StringUtils;

import java.util.List;

/**
 * 借阅列表: the books borrowed now (borrowing true: their reminder) or the history (their state).
 */
public class LibraryMyAdapter extends BaseAdapter {
	private Context context;
	private List<BookRecord> list;
	/**
	 * True for the current-loans list. It applies to every row and cannot change after
	 * construction.
	 */
	private boolean borrowing;

	public LibraryMyAdapter(Context context, List<BookRecord> list, boolean borrowing) {
		this.context = context;
		this.list = list;
		this.borrowing = borrowing;
	}

	/**
	 * Replaces the backing list without redrawing, so notifyDataSetChanged must follow.
	 */
	public void setList(List<BookRecord> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.app_library_book_item, parent, false);
		}
		BookRecord record = list.get(position);
		((TextView) convertView.findViewById(R.id.bookname)).setText(record.getBook());
		((TextView) convertView.findViewById(R.id.jssj)).setText("借书时间: " + record.getJssj());
		((TextView) convertView.findViewById(R.id.yhsj)).setText("应还时间: " + record.getYhsj());
		// The note is built for every row but shown only when borrowing is true. A current loan
		// with no reminder therefore shows an empty line, not its state.
		String alert = record.isAlert() ? "已设还书提醒" : "";
		((TextView) convertView.findViewById(R.id.alert)).setText(borrowing ? alert : record.getState());
		ImageView img = (ImageView) convertView.findViewById(R.id.library_img);
		// Clearing stops a recycled row from keeping another record's cover. A record whose tp is
		// empty or null starts no load.
		img.setImageDrawable(null);
		if (StringUtils.isNotEmpty(record.getTp())) {
			img.setTag(record.getTp());
			new CanvasImageTask().execute(img);
		}
		return convertView;
	}
}
