/*
 * A CollectTask aimed at the remove favorite path, with collect false so success marks the deal as
 * not collected.
 */
package unnamed;

import com.garbenia.tg.function.deal.DealDetailActivity;

public class CancelCollectTask extends CollectTask {

	public CancelCollectTask(DealDetailActivity activity) {
		super(activity, ApiUrls.getInstance(activity).getDelFavoritePath(), false);
	}
}
