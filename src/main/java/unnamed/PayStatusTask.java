/*
 * Queries the order's payment status for the result screen, and both outcomes first dismiss the
 * progress dialog and reveal the content. A "pay" status sets the success text unless the deal
 * type is "stuff", whose current text stays. Any other status shows the unpaid text, relabels the
 * action button to 关闭 and stores result action 1. A failure shows the error message.
 */
package unnamed;

import android.view.View;

import com.garbenia.tg.PayResultActivity;

import java.util.List;

import org.json.JSONObject;

// 查询订单支付状态
public class PayStatusTask extends ApiTask<List> {
	private final PayResultActivity activity;

	public PayStatusTask(PayResultActivity activity) {
		super(activity, ApiUrls.getInstance(activity).getOrderInfoPath());
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject result) {
		PayResultActivity.getProgressDialog(activity).dismiss();
		PayResultActivity.getContentView(activity).setVisibility(View.VISIBLE);
		if (result.optString("status").equals("pay")) {
			// 商品类保留原文
			if (!PayResultActivity.getDeal(activity).type.equals("stuff")) {
				PayResultActivity.getResultView(activity).setText("支付成功");
			}
		} else {
			PayResultActivity.getResultView(activity).setText("订单尚未支付");
			PayResultActivity.getActionButton(activity).setText("关闭");
			PayResultActivity.setResultAction(activity, 1);
		}
	}

	@Override
	protected void onError(String message) {
		PayResultActivity.getProgressDialog(activity).dismiss();
		PayResultActivity.getContentView(activity).setVisibility(View.VISIBLE);
		PayResultActivity.getResultView(activity).setText(message);
	}
}
