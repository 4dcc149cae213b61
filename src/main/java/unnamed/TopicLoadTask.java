/*
 * Loads one page of topic deals into the activity's shared CollectionData. It records page and
 * total, clears the deals when the page is 1 so a reload replaces the list, then appends the new
 * deals, refreshes the adapter and calls loadFinished. Errors also end with loadFinished, after
 * the default report.
 */
package unnamed;

import com.garbenia.tg.function.deal.TopicListActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicLoadTask extends ApiTask<List> {
	private TopicListActivity activity;

	public TopicLoadTask(TopicListActivity activity) {
		super(activity, ApiUrls.getInstance(activity).getSpecialOnePath());
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject result) {
		CollectionData data = TopicListActivity.getTopicList(activity);
		// optInt gives 0 for a missing page, which doesn't clear the list and just appends.
		data.page = result.optInt("page");
		data.total = result.optInt("total");
		if (data.page == 1) {
			data.deals.clear();
		}
		JSONArray list = result.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			data.deals.add(Deal.from(list.optJSONObject(i)));
		}
		TopicListActivity.getAdapter(activity).notifyDataSetChanged();
		activity.loadFinished();
	}

	@Override
	protected void onError(String message) {
		super.onError(message);
		activity.loadFinished();
	}
}
