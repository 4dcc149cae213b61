/*
 * Base for deal screens with a title bar, a collect/detail toolbar and a PullScrollView area,
 * built directly on Activity rather than BaseActivity. onCreate only looks up the views;
 * subclasses call initTitleBar and initToolbar to attach clicks, which onClick maps to onNavigate
 * codes.
 */
package com.garbenia.tg.function.deal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenia.tg.R;
import com.garbenia.tg.common.views.PullScrollView;

// 标题栏加下拉刷新滚动区
public class BaseScrollviewActivity extends Activity implements View.OnClickListener {
	protected PullScrollView pullScrollView;
	private View backButton;
	private TextView titleView;
	private TextView collectButton;
	private View detailButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollview_activity);
		backButton = findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.title_text);
		collectButton = (TextView) findViewById(R.id.collect);
		detailButton = findViewById(R.id.detail);
		pullScrollView = (PullScrollView) findViewById(R.id.pull_scroll_view);
	}

	/**
	 * Unlike BaseActivity's version, this leaves the back button's visibility unchanged.
	 */
	protected void setTitleText(String title) {
		titleView.setText(title);
	}

	protected void initTitleBar() {
		backButton.setOnClickListener(this);
	}

	protected void initToolbar() {
		collectButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
	}

	/**
	 * The button text and its selected state both follow the flag.
	 */
	public void setCollectState(Boolean collected) {
		collectButton.setText(collected ? "已收藏" : "收藏");
		collectButton.setSelected(collected);
	}

	/**
	 * Empty hook for subclasses, as is onNavigate.
	 */
	protected void loadCurrentDeal() {
	}

	// 4:返回，6:收藏，7:详情
	protected void onNavigate(int direction) {
	}

	@Override
	public void onClick(View v) {
		// A view reaches onNavigate only once initTitleBar or initToolbar has registered this
		// listener on it.
		if (v == backButton) {
			onNavigate(4);
		} else if (v == collectButton) {
			onNavigate(6);
		} else if (v == detailButton) {
			onNavigate(7);
		}
	}
}
