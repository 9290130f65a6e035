package com.dk.mp.core.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header row that always stays at position 0 (hidden or not) and a footer that
 * loads more when tapped.
 */
public class XListView extends ListView {

	/** What the list asks of its screen. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView headerText;
	private final TextView footerText;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerText = row(context, "刷新中...");
		headerText.setVisibility(View.GONE);
		header.addView(headerText);
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerText = row(context, "查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					footerText.setText("加载中...");
					listener.onLoadMore();
				}
			}
		});
		footer.addView(footerText);
		addFooterView(footer, null, false);
	}

	private static TextView row(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Shows or hides the footer that loads more. */
	public void setPullLoadEnable(boolean enable) {
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Hides the header; its row stays at position 0. */
	public void hideHeader() {
		headerText.setVisibility(View.GONE);
	}

	public void hideFooter() {
		footerText.setVisibility(View.GONE);
	}

	/** The footer's view, which loads more when clicked. */
	public View getFooter() {
		return footerText;
	}

	public void stopRefresh() {
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		footerText.setText("查看更多");
	}
}
