/*
 * Receiver that reloads the favorites section of the held MyActivity on any broadcast it gets,
 * ignoring the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbenia.tg.MyActivity;

// 收藏变化后刷新我的页面
public class CollectionReceiver extends BroadcastReceiver {
	private MyActivity activity;

	public CollectionReceiver(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyActivity.reloadCollection(activity);
	}
}
