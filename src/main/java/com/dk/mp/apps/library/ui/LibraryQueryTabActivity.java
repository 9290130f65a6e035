/*
 * Hosts the library search screen, with a search box placed in the title bar and three tabs
 * beneath it. The search button saves a non-empty keyword to the box's history and opens
 * LibraryResultActivity with that keyword as "key"; if the box is empty, a message is shown
 * instead. init adds the tabs in order. The first tab shows LibraryRecommendActivity and the other
 * two show LibraryQueryActivity, and each tab learns its position through the "index" extra.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dk.mp.apps.library.R;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.edittext.SearchEditText;
import com.dk.mp.core.view.tabhost.AnimTabActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LibraryQueryTabActivity extends AnimTabActivity {

	private SearchEditText search_Keywords; // 搜索框
	private List<String> types; // 分类
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.library_search);
		LinearLayout titleView = (LinearLayout) findViewById(R.id.titleView);
		// The search layout is inflated without a parent and then added into the title area
		// supplied by the tab host.
		View view = LayoutInflater.from(context).inflate(
				R.layout.core_search_memory, null);
		titleView.addView(view);
		search_Keywords = (SearchEditText) view.findViewById(R.id.search_Keywords);
		search_Keywords.setHint(R.string.library_hint);
		Button button = (Button) view.findViewById(R.id.button_search);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is read again for each use; an empty or missing keyword never reaches
				// the result screen.
				if (StringUtils.isNotEmpty(search_Keywords.getText().toString())) {
					search_Keywords.save(search_Keywords.getText().toString());
					Intent intent = new Intent();
					intent.putExtra("key", search_Keywords.getText().toString());
					intent.setClass(LibraryQueryTabActivity.this, LibraryResultActivity.class);
					startActivity(intent);
				} else {
					showMessage(R.string.library_search_canntempty);
				}
			}
		});
		init();
	}

	private void init() {
		types = new ArrayList<String>();
		types.add(getString(R.string.library_search_recommend));
		types.add(getString(R.string.library_search_query));
		types.add(getString(R.string.library_search_myquery));
		// The tab position also serves as the "index" extra: 0 gives recommendations, 1 makes
		// LibraryQueryActivity load top queries, and 2 makes it read search history.
		for (int i = 0; i < types.size(); i++) {
			Intent intent = new Intent();
			if (i == 0) { // 推荐
				intent = new Intent(this, LibraryRecommendActivity.class);
			} else {
				intent = new Intent(this, LibraryQueryActivity.class);
			}
			intent.putExtra("title", types.get(i));
			intent.putExtra("index", i);
			setIndicator(types.get(i), i, intent);
		}
		// Runs after the loop, once every indicator has been added.
		initTabWidth();
	}
	
}
