/*
 * Logs in with the username and password from the form. The submit button posts both fields. On
 * success the result is saved to app data, RESULT_OK is set so a BaseActivity caller reloads, and
 * any intent passed as the NEXT extra is started before this screen finishes. Other clicks go to
 * the base title-bar handling.
 */
package com.garbenia.tg;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.AppDataHolder;

/** 用户名密码登录 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button sends a request; anything else is a title-bar or retry click.
		if (v.getId() != R.id.login_submit) {
			super.onClick(v);
			return;
		}
		new ApiTask<List<BasicNameValuePair>>(this, ApiUrls.getInstance(this).getLoginUrl()) {
			@Override
			protected void onSuccess(JSONObject result) {
				AppDataHolder.save(context, result);
				// Set before finish so the result reaches the caller.
				setResult(RESULT_OK);
				// 登录后继续原来的操作
				Intent next = getIntent().getParcelableExtra("com.garbenia.tg.intent.extra.NEXT");
				// NEXT is optional; without it the screen just closes.
				if (next != null) {
					startActivity(next);
				}
				finish();
			}
		}.execute(Arrays.asList(
				new BasicNameValuePair("username", ((EditText) findViewById(R.id.login_username)).getText().toString()),
				new BasicNameValuePair("password", ((EditText) findViewById(R.id.login_password)).getText().toString())));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login);
		setTitleText("登录");
		findViewById(R.id.login_submit).setOnClickListener(this);
	}
}
