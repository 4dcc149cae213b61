/*
 * Pull-to-refresh container: a header TextView above a DealDeatilScrollView, with addView(View)
 * redirected into the scroll view. Distances are measured from the ACTION_DOWN point. A pull that
 * starts at the scroll top and passes 80 px sets refreshing, changes the header and calls the
 * listener once; resetState must be called before another refresh can fire.
 */
package com.garbenia.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

// 下拉刷新
public class PullScrollView extends LinearLayout {
	private TextView header;
	private DealDeatilScrollView scrollView;
	private OnRefreshListener listener;
	private float startY;
	private boolean refreshing;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullScrollView(Context context) {
		this(context, null);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		// super.addView bypasses the override below, which would put the header inside the scroll
		// view; -1 is MATCH_PARENT and -2 WRAP_CONTENT.
		super.addView(header, -1, -2);
		scrollView = new DealDeatilScrollView(context);
		super.addView(scrollView, -1, -1);
		resetState();
	}

	public DealDeatilScrollView getScrollView() {
		return scrollView;
	}

	@Override
	public void addView(View child) {
		scrollView.addView(child);
	}

	public void setListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void resetState() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The gesture is taken from the children once the pull passes the touch slop; a NaN
		// distance compares false, so gestures that start away from the top are never taken.
		return pull(ev) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		pull(ev);
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	// 从顶部下拉超过80像素时刷新一次；不在顶部时startY为NaN
	private float pull(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// NaN marks a press made while scrolled down, so no move in that gesture can trigger a
			// refresh.
			startY = scrollView.getScrollY() == 0 ? ev.getY() : Float.NaN;
		}
		float distance = ev.getY() - startY;
		// E.g. pressed at y=100 at the top, then moved to y=190: distance 90 > 80 triggers;
		// refreshing blocks repeats until resetState, and a listener must be set.
		if (distance > 80 && !refreshing) {
			refreshing = true;
			header.setText("正在刷新…");
			listener.onRefresh();
		}
		return distance;
	}
}
