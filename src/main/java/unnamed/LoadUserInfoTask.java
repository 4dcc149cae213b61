/*
 * For the order submit screen, fetches member info and then the product, one after the other in
 * the background, and joins them in one JSON object under "member" and "product". Success saves
 * the member as the current user and updates the phone; goods setup runs only on the first load.
 * Errors go to the screen's message view instead of a toast.
 */
package unnamed;

import android.content.Context;

import com.garbenia.tg.function.order.SubmitOrderActivity;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 加载会员信息与商品信息
public class LoadUserInfoTask extends ApiTask<String> {
	private final SubmitOrderActivity activity;

	public LoadUserInfoTask(SubmitOrderActivity activity, Context context) {
		// url is null because load is overridden and picks both paths itself.
		super(context, null);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		SubmitOrderActivity.showLoading(activity);
	}

	@Override
	protected JSONObject load(String id) throws Exception {
		ApiUrls urls = ApiUrls.getInstance(context);
		// The member call runs first, and if either request throws, the whole task fails.
		return new JSONObject().put("member", request(context, urls.getMemberInfoUrl(), null)).put("product",
				request(context, urls.getProductInfoPath(), Collections.singletonList(new BasicNameValuePair("id", id))));
	}

	@Override
	protected void onSuccess(JSONObject result) {
		AppDataHolder.save(context, result.optJSONObject("member"));
		// 绑定手机后重新加载：视图已建好，保留与规格选择对应的原商品
		boolean first = SubmitOrderActivity.getGoodsNumCount(activity) == null;
		if (first) {
			SubmitOrderActivity.setDeal(activity, Deal.from(result.optJSONObject("product")));
		}
		// Runs between setDeal and setupGoods, so on the first load the deal is already set when
		// the phone is shown.
		SubmitOrderActivity.updatePhone(activity);
		if (first) {
			SubmitOrderActivity.setupGoods(activity);
			SubmitOrderActivity.updateDeal(activity);
		}
	}

	@Override
	protected void onError(String message) {
		SubmitOrderActivity.showMessage(activity, message);
	}
}
