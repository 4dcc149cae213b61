/*
 * Opens a plain dialog holding an ImageView on click. The shared ImageLoader fills the view from
 * the large-image URL built from the current deal's imageUrl. Loading is asynchronous, so the
 * dialog can appear before the picture does.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.garbenia.tg.function.deal.DealDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

// 查看大图
public class PicClickListener implements View.OnClickListener {
	private final DealDetailActivity activity;

	public PicClickListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = new Dialog(activity);
		ImageView image = new ImageView(activity);
		ImageLoader.getInstance().displayImage(
				ApiUrls.getInstance(activity).getLargeImageUrl(DealDetailActivity.getDeal(activity).imageUrl), image);
		dialog.setContentView(image);
		dialog.show();
	}
}
