/*
 * Binds a phone number by verification code, or, when the PRIZE extra is set, checks the phone
 * used for a prize draw. The send button requests a code and the submit button checks it; the
 * prize flag picks the endpoint and the code parameter name for both. On success in prize mode
 * only the phone is kept in the app data store, otherwise the whole result is saved. The screen
 * then returns RESULT_OK so the caller reloads.
 */
package com.garbenia.tg;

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
import unnamed.AppDataStore;
import unnamed.AppUtils;

/** 绑定手机；抽奖模式下校验抽奖手机 */
public class BindPhoneActivity extends BaseActivity {
	/**
	 * Read once in onCreate; false unless the PRIZE extra is given.
	 */
	private boolean prize;

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Read on every click, including title-bar clicks that end up in super.
		final String phone = text(R.id.bind_phone_number);
		BasicNameValuePair phoneParam = new BasicNameValuePair("phone", phone);
		ApiUrls urls = ApiUrls.getInstance(this);
		if (v.getId() == R.id.bind_send) {
			new ApiTask<List<BasicNameValuePair>>(this, prize ? urls.getPrizeVcodeUrl() : urls.getVfSendPath()) {
				@Override
				protected void onSuccess(JSONObject result) {
					AppUtils.showToast(context, "验证码已发送");
				}
			}.execute(Arrays.asList(phoneParam));
		} else if (v.getId() == R.id.bind_submit) {
			new ApiTask<List<BasicNameValuePair>>(this, prize ? urls.getPrizeCheckVcodeUrl() : urls.getPhoneLoginUrl()) {
				@Override
				protected void onSuccess(JSONObject result) {
					if (prize) {
						// Read-modify-write: the current store is fetched, only prizePhone
						// changes, and it is put back with its other fields as they were.
						AppDataStore store = AppDataHolder.getInstance(context);
						store.prizePhone = phone;
						AppDataHolder.put(context, store);
					} else {
						AppDataHolder.save(context, result);
					}
					setResult(RESULT_OK);
					finish();
				}
			}.execute(Arrays.asList(phoneParam, new BasicNameValuePair(prize ? "vcode" : "vfcode", text(R.id.bind_code))));
		} else {
			// Back, right and retry clicks get the base handling.
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.bind_phone);
		setTitleText("绑定手机");
		prize = getIntent().getBooleanExtra("com.garbenia.tg.intent.extra.PRIZE", false);
		findViewById(R.id.bind_send).setOnClickListener(this);
		findViewById(R.id.bind_submit).setOnClickListener(this);
	}
}
