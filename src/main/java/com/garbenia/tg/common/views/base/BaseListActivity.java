/*
 * Base for list screens with pull-to-reload and scroll-driven paging. A subclass hands its
 * ListView to setPullListView before super.onCreate and implements requestTopicPage, onScrollLoad
 * and reloadFirstPage. loadPage sets loading, which keeps onScrollLoad from being called until the
 * subclass calls loadFinished. A release more than 80 px below the press point, with the first row
 * visible, reloads from the first page.
 */
package com.garbenia.tg.common.views.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenia.tg.BaseActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseListActivity extends BaseActivity {
	protected ListView listView;
	/**
	 * Must be a ListView; onCreate casts it.
	 */
	private View pullListView;
	private boolean loading;
	private float downY;

	// 在super.onCreate之前调用
	protected void setPullListView(View view) {
		pullListView = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Works only if setPullListView already ran.
		listView = (ListView) pullListView;
		TextView header = new TextView(this);
		header.setText("下拉刷新");
		// A non-selectable header, so positions reported by list listeners count it as position 0.
		listView.addHeaderView(header, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// While a page is loading, scrolling does not ask for another.
				if (!loading) {
					onScrollLoad(first, visible, total);
				}
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > 80
						&& listView.getFirstVisiblePosition() == 0) {
					// The subclass resets its own state first, then loadPage shows loading and
					// requests with null params.
					reloadFirstPage();
					loadPage(true, null);
				}
				// Returning false lets the list still scroll with the same touches.
				return false;
			}
		});
	}

	protected void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	protected void loadPage(boolean clear, List<NameValuePair> params) {
		loading = true;
		if (clear) {
			// Only a clearing load shows the full loading view; appending a page does not.
			showLoading();
		}
		requestTopicPage(params);
	}

	public void loadFinished() {
		loading = false;
		hideLoading();
	}

	protected abstract void requestTopicPage(List<NameValuePair> params);

	protected abstract void onScrollLoad(int first, int visible, int total);

	protected abstract void reloadFirstPage();

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}
}
