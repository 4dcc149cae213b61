/*
 * Sends a favorite add or removal for the detail screen; collect selects both the success toast
 * and the new state. On success the button state, the shown deal's collected flag and the
 * broadcast all take that value, in that order.
 */
package unnamed;

import android.widget.Toast;

import com.garbenia.tg.R;
import com.garbenia.tg.function.deal.DealDetailActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

// 服务端收藏，成功后更新状态并广播
public class CollectTask extends ApiTask<List<NameValuePair>> {
	private final DealDetailActivity activity;
	private final boolean collect;

	public CollectTask(DealDetailActivity activity) {
		this(activity, ApiUrls.getInstance(activity).getAddFavoritePath(), true);
	}

	/**
	 * Package-private constructor that lets CancelCollectTask choose another path and direction.
	 */
	CollectTask(DealDetailActivity activity, String path, boolean collect) {
		super(activity, path);
		this.activity = activity;
		this.collect = collect;
	}

	@Override
	protected void onSuccess(JSONObject result) {
		AppUtils.showToast(activity, activity.getString(collect ? R.string.analyse_collect_success
				: R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
		activity.setCollectState(collect);
		DealDetailActivity.getDeal(activity).collected = collect;
		DealDetailActivity.sendCollectionBroadcast(activity, collect);
	}
}
