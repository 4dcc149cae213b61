/*
 * Loads one deal for the detail screen, with the deal id as the execute argument. Before the
 * request it pauses auto loading and, unless clearData is set, shows the cached copy. On success
 * it sets the collected flag, caches and binds the fresh deal and enables buying. onPostExecute
 * resumes auto loading after either outcome.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.garbenia.tg.function.deal.DealDetailActivity;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 先显示缓存，再取服务端数据
public class DealLoadTask extends ApiTask<String> {
	private final DealDetailActivity activity;
	private final boolean clearData;

	public DealLoadTask(DealDetailActivity activity, Context context, boolean clearData) {
		super(context, ApiUrls.getInstance(context).getProductInfoPath());
		this.activity = activity;
		this.clearData = clearData;
	}

	@Override
	protected void onPreExecute() {
		activity.pauseAutoLoad();
		DealCache cache = activity.getCachedDeal(DealDetailActivity.getDealId(activity));
		// With clearData true the cached copy is skipped and the screen waits for the server.
		if (!clearData && cache != null) {
			DealDetailActivity.setDeal(activity, cache.deal);
			DealDetailActivity.bindDeal(activity);
		}
	}

	@Override
	protected JSONObject load(String id) throws Exception {
		// The id is sent as a single form field to the product info path.
		return request(context, ApiUrls.getInstance(context).getProductInfoPath(),
				Collections.singletonList(new BasicNameValuePair("id", id)));
	}

	@Override
	protected void onSuccess(JSONObject result) {
		Deal deal = Deal.from(result);
		// 未登录时服务端不知收藏，以本地收藏为准
		if (!AppDataHolder.isLoggedIn(context)) {
			CollectionData collection = (CollectionData) DataCache.getInstance(context).get("DataCache.collection");
			// Uses Deal.equals, so a stored favorite matches by id alone.
			deal.collected = collection != null && collection.deals.contains(deal);
		}
		// Stored so a later load's onPreExecute can show it before the reply arrives.
		activity.cacheDeal(true, new DealCache(deal), deal.id);
		DealDetailActivity.setDeal(activity, deal);
		DealDetailActivity.bindDeal(activity);
		DealDetailActivity.setCanBuy(activity, true);
		DealDetailActivity.getLoadTipsView(activity).setVisibility(View.GONE);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// super runs onSuccess or onError first; auto loading resumes either way.
		super.onPostExecute(result);
		activity.resumeAutoLoad();
	}
}
