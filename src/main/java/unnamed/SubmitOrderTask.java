/*
 * Creates the order and leads to the payment result screen. load ignores the base URL and asks
 * ApiUrls for an order-create URL built from the parameters. On success the returned id goes into
 * an Order, which an intent carries along with the deal. Non-"stuff" deals open the result screen
 * at once. "stuff" deals first pick a payment method, where cash on delivery is registered with a
 * second request before the screen opens with TYPE 8.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.garbenia.tg.PayResultActivity;
import com.garbenia.tg.function.order.SubmitOrderActivity;

import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 提交订单，成功后进入支付结果页
public class SubmitOrderTask extends ApiTask<List> {
	private final SubmitOrderActivity activity;

	public SubmitOrderTask(SubmitOrderActivity activity) {
		// The URL stays null because load builds one from each call's parameters.
		super(activity, null);
		this.activity = activity;
	}

	// 参数已拼在URL中
	@Override
	protected JSONObject load(List params) throws Exception {
		return request(context, ApiUrls.getInstance(context).getOrderCreateUrl(params), null);
	}

	@Override
	protected void onSuccess(JSONObject result) {
		SubmitOrderActivity.hideLoading(activity);
		final Order order = new Order();
		// optString yields "" if the reply has no id.
		order.orderId = result.optString("id");
		final Intent intent = new Intent(activity, PayResultActivity.class)
				.putExtra("com.garbenia.tg.intent.extra.ORDER", order)
				.putExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL", SubmitOrderActivity.getDeal(activity));
		if (!SubmitOrderActivity.getDeal(activity).type.equals("stuff")) {
			activity.startActivity(intent);
			return;
		}
		// 商品可选在线支付或货到付款
		AppUtils.showList(activity, "支付方式", new String[] { "在线支付", "货到付款" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which follows the array order: 0 is 在线支付, 1 is 货到付款.
				if (which == 0) {
					activity.startActivity(intent);
					return;
				}
				new ApiTask<List<BasicNameValuePair>>(activity, ApiUrls.getInstance(activity).getCodPaymentPath()) {
					@Override
					protected void onSuccess(JSONObject result) {
						// putExtra changes and returns the same intent, so only this path carries
						// TYPE; a failed cash-on-delivery request opens nothing.
						activity.startActivity(intent.putExtra("com.garbenia.tg.intent.extra.TYPE", 8));
					}
				}.execute(Collections.singletonList(new BasicNameValuePair("order", order.orderId)));
			}
		});
	}

	@Override
	protected void onError(String message) {
		// The loading state is cleared before the default error report, as onSuccess clears it
		// first too.
		SubmitOrderActivity.hideLoading(activity);
		super.onError(message);
	}
}
