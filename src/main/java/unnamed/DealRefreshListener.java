/*
 * Pull-to-refresh callback that reloads the detail screen through its static reload helper.
 */
package unnamed;

import com.garbenia.tg.common.views.PullScrollView;
import com.garbenia.tg.function.deal.DealDetailActivity;

public class DealRefreshListener implements PullScrollView.OnRefreshListener {
	private final DealDetailActivity activity;

	public DealRefreshListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		DealDetailActivity.reload(activity);
	}
}
