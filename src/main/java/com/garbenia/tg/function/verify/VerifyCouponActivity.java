/*
 * Checks whether a coupon number can be used. The number is typed, or, with the SCAN extra set,
 * comes from a ZXing scanner app; onActivityResult fills the field and clicks submit so a scanned
 * code is checked at once. The result title or the error text is shown in the result view.
 */
package com.garbenia.tg.function.verify;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenia.tg.BaseActivity;
import com.garbenia.tg.R;

import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.AppUtils;

/** 团购券验证，券号可由扫码程序给出 */
public class VerifyCouponActivity extends BaseActivity {
	private EditText numberEdit;
	private TextView resultView;

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.verify_submit) {
			super.onClick(v);
			return;
		}
		// Captured at click time for the success message.
		final String number = numberEdit.getText().toString();
		new ApiTask<List<BasicNameValuePair>>(this, ApiUrls.getInstance(this).getCouponCheckUrl()) {
			@Override
			protected void onSuccess(JSONObject result) {
				// E.g. number 123 with title X shows "券号 123：X，可以使用".
				resultView.setText("券号 " + number + "：" + result.optString("title") + "，可以使用");
			}

			@Override
			protected void onError(String message) {
				resultView.setText(message);
			}
		}.execute(Arrays.asList(new BasicNameValuePair("id", number)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// SCAN_RESULT is the extra in which the ZXing scan activity returns the decoded text.
			numberEdit.setText(data.getStringExtra("SCAN_RESULT"));
			// performClick runs onClick with the submit button, the same as a tap.
			findViewById(R.id.verify_submit).performClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.verify_coupon);
		setTitleText("验证团购券");
		numberEdit = (EditText) findViewById(R.id.coupon_number);
		resultView = (TextView) findViewById(R.id.verify_result);
		findViewById(R.id.verify_submit).setOnClickListener(this);
		if (getIntent().getBooleanExtra("com.garbenia.tg.intent.extra.SCAN", false)) {
			try {
				// Any OK result with request code 0 or otherwise is treated as a scan in
				// onActivityResult.
				startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
			} catch (ActivityNotFoundException e) {
				// Without a scanner app the number can still be typed by hand.
				AppUtils.showToast(this, "未找到扫码程序");
			}
		}
	}
}
