/*
 * Animates a loading label with zero to three dots, redrawing every 400 ms for as long as the view
 * stays visible.
 */
package com.garbenia.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// "加载中"后0到3个点循环
public class PointsLoopView extends TextView {
	private int points;
	private final Runnable loop = new Runnable() {
		public void run() {
			// points runs 0,1,2,3,0…, so the substring gives that many dots.
			setText("加载中" + "...".substring(0, points));
			points = (points + 1) % 4;
			// Rescheduling stops once the view is hidden; startLoading has to be called again to
			// restart.
			if (getVisibility() == VISIBLE) {
				postDelayed(this, 400);
			}
		}
	};

	public PointsLoopView(Context context) {
		super(context);
	}

	public PointsLoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startLoading() {
		loop.run();
	}
}
