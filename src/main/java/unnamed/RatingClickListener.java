/*
 * On click, requests the comment list for the current deal, passing its id as the single parameter
 * "id". Each comment becomes one line in a list dialog titled 评价, which has no item listener.
 */
package unnamed;

import android.view.View;

import com.garbenia.tg.function.deal.DealDetailActivity;

import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RatingClickListener implements View.OnClickListener {
	private final DealDetailActivity activity;

	public RatingClickListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ApiTask<List<BasicNameValuePair>>(activity, ApiUrls.getInstance(activity).getCommentListPath()) {
			@Override
			protected void onSuccess(JSONObject result) {
				JSONArray list = result.optJSONArray("list");
				String[] items = new String[list.length()];
				for (int i = 0; i < items.length; i++) {
					JSONObject comment = list.optJSONObject(i);
					// E.g. user "a", content "好" and score "5" give "a：好（5分）"; a missing field
					// becomes "" through optString.
					items[i] = comment.optString("user") + "：" + comment.optString("content") + "（"
							+ comment.optString("score") + "分）";
				}
				AppUtils.showList(context, "评价", items, null);
			}
		}.execute(Collections.singletonList(
				new BasicNameValuePair("id", DealDetailActivity.getDealId(activity))));
	}
}
