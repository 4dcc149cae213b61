/*
 * Posts to the add-favorite endpoint with whatever parameters execute gets, keeping ApiTask's
 * default success and error handling.
 */
package unnamed;

import com.garbenia.tg.MyActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/** 把一条本地收藏同步到服务端（参数pid） */
public class SyncFavoriteTask extends ApiTask<List<NameValuePair>> {
	public SyncFavoriteTask(MyActivity activity) {
		super(activity, ApiUrls.getInstance(activity).getAddFavoritePath());
	}
}
