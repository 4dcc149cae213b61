package unnamed;

import android.content.Intent;

import com.garbenia.tg.PayResultActivity;
import com.garbenia.tg.function.order.SubmitOrderActivity;

import java.util.List;

import org.json.JSONObject;

// 提交订单，成功后进入支付结果页
public class SubmitOrderTask extends ApiTask<List> {
	private final SubmitOrderActivity activity;

	public SubmitOrderTask(SubmitOrderActivity activity) {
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
		Order order = new Order();
		order.orderId = result.optString("id");
		activity.startActivity(new Intent(activity, PayResultActivity.class)
				.putExtra("com.garbenia.tg.intent.extra.ORDER", order)
				.putExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL", SubmitOrderActivity.getDeal(activity)));
	}

	@Override
	protected void onError(String message) {
		SubmitOrderActivity.hideLoading(activity);
		super.onError(message);
	}
}
