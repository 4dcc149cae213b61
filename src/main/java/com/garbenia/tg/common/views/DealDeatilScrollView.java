/*
 * Reports its vertical scroll offset to a ScrollListener each time the scroll position changes,
 * after the normal ScrollView handling.
 */
package com.garbenia.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollListener;

public class DealDeatilScrollView extends ScrollView {
	private ScrollListener listener;

	public DealDeatilScrollView(Context context) {
		super(context);
	}

	public DealDeatilScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the new top offset is passed on; a listener has to be set before the view first
		// scrolls.
		listener.onScroll(t);
	}
}
