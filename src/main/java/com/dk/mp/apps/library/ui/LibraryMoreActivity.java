/*
 * Shows the library card details and a list of notice titles, both fetched on a background thread.
 * onCreate shows a progress dialog and starts a thread that loads the card and the notices into
 * fields, then sends an empty message. The handler runs on the main looper: it hides the dialog,
 * writes the card text and fills the list. Tapping a notice opens LibraryAttationDetailActivity
 * with that notice's id and title.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.adapter.QueryAdapter;
import com.dk.mp.apps.library.entity.Attation;
import com.dk.mp.apps.library.entity.BookCard;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书馆更多: the library card and the notices; a notice opens its text.
 */
@SuppressLint("HandlerLeak")
public class LibraryMoreActivity extends MyActivity implements AdapterView.OnItemClickListener {
	private Context context = this;
	private TextView card;
	private ListView listView;
	private BookCard bookCard;
	/**
	 * Filled by the worker thread and read by the handler and by clicks. List position n is always
	 * entry n of this list.
	 */
	private List<Attation> list;

	/**
	 * Created on the main thread without a looper argument, so handleMessage runs on the main
	 * looper and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			card.setText("借书证号: " + StringUtils.checkEmpty(bookCard.getId())
					+ "\n姓名: " + StringUtils.checkEmpty(bookCard.getUserName())
					+ "\n证件状态: " + StringUtils.checkEmpty(bookCard.getZjzt())
					+ "\n累计借阅: " + StringUtils.checkEmpty(bookCard.getLjcs())
					+ "\n已借: " + StringUtils.checkEmpty(bookCard.getYjcs())
					+ "\n欠款金额: " + StringUtils.checkEmpty(bookCard.getQkje())
					+ "\n超期天数: " + StringUtils.checkEmpty(bookCard.getGjts()));
			// Only the titles go to the adapter. The click handler goes back to this list for the
			// id, so the order must stay the same.
			List<String> titles = new ArrayList<String>();
			for (Attation a : list) {
				titles.add(a.getTitle());
			}
			listView.setAdapter(new QueryAdapter(context, titles));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_library_more);
		setTitle(R.string.library_more);
		card = (TextView) findViewById(R.id.txt);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		showProgressDialog(context);
		// The network calls run off the main thread; only the handler updates views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				bookCard = LibraryManager.getCard(context);
				list = LibraryManager.getAttationList(context);
				// The message's what value is never read. Its arrival alone tells the handler that
				// both fields have been assigned.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, LibraryAttationDetailActivity.class);
		// The detail screen receives both extras under the keys "id" and "title".
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("title", list.get(position).getTitle());
		startActivity(intent);
	}
}
