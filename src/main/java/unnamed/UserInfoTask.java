/*
 * Fetches member info for the my page. The reply is saved in AppDataHolder, whose balance is
 * formatted into the account-balance string with that amount highlighted. Four counters are filled
 * from the reply's counts object before showCounters runs.
 */
package unnamed;

import com.garbenia.tg.MyActivity;
import com.garbenia.tg.R;

import org.json.JSONObject;

/** 获取会员信息，更新计数 */
public class UserInfoTask extends ApiTask<Void> {
	private final MyActivity activity;

	public UserInfoTask(MyActivity activity) {
		super(activity, ApiUrls.getInstance(activity).getMemberInfoUrl());
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject result) {
		// The balance comes from the holder that save returns, not straight from the JSON.
		String balance = AppUtils.formatMoney(AppDataHolder.save(activity, result).balance);
		AppUtils.setHighlightText(activity, MyActivity.getBalanceView(activity),
				String.format(activity.getString(R.string.account_balance), balance), balance);
		JSONObject counts = result.optJSONObject("counts");
		// optInt shows 0 for a missing count.
		MyActivity.getCouponCount(activity).setText("" + counts.optInt("coupon"));
		MyActivity.getFavoriteCount(activity).setText("" + counts.optInt("favorite"));
		MyActivity.getPaidOrderCount(activity).setText("" + counts.optInt("paid_order"));
		MyActivity.getLotteryCount(activity).setText("" + counts.optInt("lottery"));
		// Called after the texts are set, so the counters appear already filled.
		MyActivity.showCounters(activity);
	}
}
