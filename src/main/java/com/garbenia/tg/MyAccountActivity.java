/*
 * Shows the signed-in user's account page. onCreate sets the layout, initViews binds the views and
 * gives each action row its own listener object, and showUserInfo fills the name and phone rows
 * from the AppDataStore returned by AppDataHolder. The listeners are constructed with this
 * activity and can reach its shared ProgressDialog through the static getProgressDialog accessor.
 * When a child screen returns RESULT_OK, onActivityResult re-reads the store and repaints the
 * phone rows, so a newly bound number appears without recreating the page.
 */
package com.garbenia.tg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppDataHolder;
import unnamed.AppDataStore;
import unnamed.AppUtils;
import unnamed.LogoutClickListener;
import unnamed.ManageAddressClickListener;
import unnamed.ModifyPasswordClickListener;
import unnamed.ModifyPhoneClickListener;

/**
 * 我的帐户
 * 
 */
public class MyAccountActivity extends BaseActivity {

	private TextView userNameView;

	private TextView modifyPasswordView;

	private LinearLayout modifyPhoneView;

	private TextView bindingPhoneView;

	// 已绑定手机号码View
	private TextView hasBindedPhoneView;

	private TextView bindNewPhoneView;

	private TextView manageConsigneeAddressView;

	private Button logoutButton;

	private ProgressDialog progressDialog;
	
	/**
	 * Must run after setContentLayout, since every findViewById resolves against that layout. Each
	 * clickable row gets a listener built with this activity.
	 */
	private void initViews() {
		userNameView = (TextView) findViewById(R.id.user_name);
		modifyPasswordView = (TextView) findViewById(R.id.modify_password);
		modifyPasswordView.setOnClickListener(new ModifyPasswordClickListener(
				this));
		modifyPhoneView = (LinearLayout) findViewById(R.id.modify_phone);
		modifyPhoneView.setOnClickListener(new ModifyPhoneClickListener(this));
		hasBindedPhoneView = (TextView) findViewById(R.id.has_binded_phone);
		bindNewPhoneView = (TextView) findViewById(R.id.bind_new_phone);

		bindingPhoneView = (TextView) findViewById(R.id.binding_phone);
		manageConsigneeAddressView = (TextView) findViewById(R.id.manage_consignee_address);
		manageConsigneeAddressView
					.setOnClickListener(new ManageAddressClickListener(this));
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));

		progressDialog = new ProgressDialog(this);
		// Non-cancelable, so Back cannot dismiss it while an operation is running; whoever shows
		// it must also dismiss it.
		progressDialog.setCancelable(false);
	}

	/**
	 * With no phone, only the not-bound text is set. Otherwise the action label becomes the change
	 * text and the formatted number goes into bindingPhoneView, leaving hasBindedPhoneView with
	 * its layout text.
	 */
	private void showUserInfo() {
		AppDataStore userInfo = AppDataHolder.getInstance(this);
		
		if (userInfo != null) {
			userNameView.setText(userInfo.userName);
			
			String phone = userInfo.phone;
			if (userInfo.phone == null) {
				hasBindedPhoneView.setText(this.getString(R.string.user_admin_not_binded_phone));			
			} else if (userInfo.phone != null) {
				bindNewPhoneView.setText(this.getString(R.string.user_admin_change));
				bindingPhoneView.setText(AppUtils.formatPhone(phone));
			}
		}
	}

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
	}
	
	/**
	 * Static accessor so the listener classes created in initViews can reach the private dialog.
	 */
	public static ProgressDialog getProgressDialog(MyAccountActivity activity) {
		return activity.progressDialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so a RESULT_OK from any request triggers the refresh. A null
		// phone leaves the rows as they were.
		switch (resultCode) {
			case Activity.RESULT_OK:
				AppDataStore userInfo = AppDataHolder.getInstance(MyAccountActivity.this);
				
				if (userInfo.phone != null) {
					hasBindedPhoneView.setText("已绑定手机 ");
					bindNewPhoneView.setText(getString(R.string.user_admin_change));
					bindingPhoneView.setText(AppUtils.formatPhone(userInfo.phone));
				}
	
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.user_admin_layout);
		setTopTitleWithBack(R.string.user_admin_label);
		initViews();
		showUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
