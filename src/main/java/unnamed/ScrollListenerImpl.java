package unnamed;

import com.garbenia.tg.common.views.PullScrollView;
import com.garbenia.tg.function.deal.DealDetailActivity;

public class ScrollListenerImpl implements PullScrollView.OnRefreshListener {
	private final DealDetailActivity activity;

	public ScrollListenerImpl(DealDetailActivity activity, Object unused) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		DealDetailActivity.reload(activity);
	}
}
