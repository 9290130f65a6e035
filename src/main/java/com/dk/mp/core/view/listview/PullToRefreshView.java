package com.dk.mp.core.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout around a scrolling view (its first child). Pulled down while that view
 * is at its top, it asks its header listener to refresh; pulled up while it is at its bottom, its
 * footer listener to load more. The content follows the finger and springs back when let go.
 */
public class PullToRefreshView extends LinearLayout {
	/** How far (dp) the content must be pulled for a refresh. */
	private static final int PULL = 60;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	/** 1 while pulling down, -1 while pulling up, 0 else. */
	private int pull;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			pull = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
			float dy = e.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			View content = getChildAt(0);
			if (dy > slop && !content.canScrollVertically(-1)) {
				pull = 1;
			} else if (dy < -slop && !content.canScrollVertically(1)) {
				pull = -1;
			}
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pull == 0) {
			// No child took the touch: the pull is told here.
			onInterceptTouchEvent(e);
		}
		float distance = Math.max(0, (e.getY() - downY) * pull) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollTo(0, (int) -distance * pull);
			break;
		case MotionEvent.ACTION_UP:
			scrollTo(0, 0);
			if (distance > PULL * getResources().getDisplayMetrics().density) {
				if (pull > 0 && headerListener != null) {
					headerListener.onHeaderRefresh(this);
				} else if (pull < 0 && footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			}
			pull = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollTo(0, 0);
			pull = 0;
			break;
		default:
			break;
		}
		return true;
	}

	/** Ends a refresh the header asked for: the content is back in place. */
	public void onHeaderRefreshComplete() {
		scrollTo(0, 0);
	}

	/** Ends a load the footer asked for: the content is back in place. */
	public void onFooterRefreshComplete() {
		scrollTo(0, 0);
	}
}
