/*
 * Sends the payment-verification request and, on either outcome, reveals the result area with one
 * line of text. That line is the success text when the reply's status equals "pay", the
 * unconfirmed notice for any other or missing status, or the error message on failure.
 */
package unnamed;

import android.view.View;

import com.garbenia.tg.PayResultActivity;

import java.util.List;

import org.json.JSONObject;

// 提交支付流水，校验支付结果
public class PayResultSubmitTask extends ApiTask<List> {
	private final PayResultActivity activity;

	public PayResultSubmitTask(PayResultActivity activity) {
		super(activity, ApiUrls.getInstance(activity).getPaymentVerifyUrl());
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject result) {
		showResult(result.optString("status").equals("pay") ? "支付成功" : "支付结果未确认，订单尚未支付");
	}

	@Override
	protected void onError(String message) {
		showResult(message);
	}

	private void showResult(String text) {
		PayResultActivity.getContentView(activity).setVisibility(View.VISIBLE);
		PayResultActivity.getResultView(activity).setText(text);
	}
}
