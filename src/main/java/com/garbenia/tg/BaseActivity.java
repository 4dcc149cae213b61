/*
 * Gives subclass screens a shared frame: setContentLayout places the given layout inside a base
 * layout that holds a title bar, a loading view and a message view with a retry button. It must
 * run before any other method here, because they all use the views it looks up. Title-bar clicks
 * and key presses are routed to handleAction and handleKey, which subclasses override. Retry and
 * an OK result from a started activity both call reloadData, and showLoading, hideLoading and
 * showMessage switch between the loading, content and message states.
 */
package com.garbenia.tg;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AppUtils;

/**
 * 带标题栏、加载视图与消息视图的基础Activity
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	private View backButton;

	private Button rightButton;

	private TextView titleView;

	private View contentView;

	private View loadingView;

	private View messageView;

	protected void setContentLayout(int layoutId) {
		setContentView(R.layout.base_layout);
		ViewGroup container = (ViewGroup) findViewById(R.id.base_content);
		// Inflated against the container so its layout params fit it, but not attached; it is
		// added explicitly and kept in contentView so the state methods can hide it.
		contentView = LayoutInflater.from(this).inflate(layoutId, container, false);
		container.addView(contentView);
		backButton = findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);
		loadingView = findViewById(R.id.base_loading);
		messageView = findViewById(R.id.base_message);
		findViewById(R.id.base_retry).setOnClickListener(this);
	}

	/**
	 * Plain title for top-level screens: the back button is hidden.
	 */
	protected void setTopTitle(int resId) {
		titleView.setText(resId);
		backButton.setVisibility(View.GONE);
	}

	/**
	 * Both this and setHeaderTitle end in setTitleText, which also shows the back button.
	 */
	protected void setTopTitleWithBack(int resId) {
		setTitleText(getString(resId));
	}

	protected void setTitleText(String title) {
		titleView.setText(title);
		backButton.setVisibility(View.VISIBLE);
	}

	protected void setHeaderTitle(String title) {
		setTitleText(title);
	}

	protected void setRightButtonText(int resId) {
		rightButton.setText(resId);
		rightButton.setVisibility(View.VISIBLE);
	}

	protected ProgressBar getTitleProgressBar() {
		return (ProgressBar) findViewById(R.id.title_progress);
	}

	/**
	 * Only the message is hidden here; the content keeps whatever visibility it had.
	 */
	protected void showLoading() {
		messageView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		loadingView.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	protected void showMessage(String message) {
		loadingView.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the content's space in the layout while the message
		// shows.
		contentView.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.base_message_text)).setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	// 未登录时请用户先登录
	protected void handleNoUser() {
		AppUtils.startLogin(this);
	}

	/**
	 * Does nothing by default; most subclasses finish on the back key.
	 */
	protected void handleKey(int keyCode) {
	}

	// 4:标题栏返回，5:标题栏右按钮
	protected void handleAction(int action) {
		// Only action 4 has default behaviour, mapped to the back key, so a subclass that finishes
		// on back also finishes on the title back button; 5 does nothing unless overridden.
		if (action == 4) {
			handleKey(KeyEvent.KEYCODE_BACK);
		}
	}

	protected void reloadData() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		handleKey(keyCode);
		// Super runs after handleKey, so the framework's own back handling still happens.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			handleAction(4);
		} else if (v == rightButton) {
			handleAction(5);
		} else if (v.getId() == R.id.base_retry) {
			// The message is cleared and the content shown before the subclass reloads.
			hideLoading();
			reloadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result reloads, whatever the request code, e.g. after LoginActivity returns
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
			reloadData();
		}
	}
}
