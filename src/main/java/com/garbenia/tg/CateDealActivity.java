/*
 * Lists deals of one category near the user, sorted by distance. The category comes from an intent
 * extra used as an index into the application's catalog list, so catalogs must already be loaded
 * when this screen opens. reloadData sends the catalog id, a "lat,lng" string and sort=location,
 * shows loading, and on success appends each returned deal to dealList, which the adapter
 * displays. Tapping a row opens that deal.
 */
package com.garbenia.tg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.Category;
import unnamed.CollectionData;
import unnamed.Deal;
import unnamed.TopicAdapter;

// 附近某分类的团购，由近到远
public class CateDealActivity extends BaseActivity {

	private CollectionData dealList = new CollectionData();
	private TopicAdapter adapter;
	private Category category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.deal_list);
		// With no extra the index is 0, the first category.
		category = ((TTtuangouApplication) getApplication()).getCatalogs()
				.get(getIntent().getIntExtra("com.garbenia.tg.intent.extra.NEAR_CATE ", 0));
		setTitleText(category.name);
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.deal_list);
		adapter = new TopicAdapter(this, dealList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes dealList.deals, the same list the adapter was built on.
				Deal deal = dealList.deals.get(position);
				AppUtils.openDeal(CateDealActivity.this, deal, deal.id);
			}
		});
		// First load; retry and OK activity results reach reloadData again through BaseActivity.
		reloadData();
	}

	@Override
	protected void reloadData() {
		TTtuangouApplication app = (TTtuangouApplication) getApplication();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("catalog", category.id));
		// Sent as "latitude,longitude", e.g. "31.2,121.4"; before any location fix the boxed
		// Doubles are null and concatenate as "null".
		params.add(new BasicNameValuePair("location", app.getLatitude() + "," + app.getLongitude()));
		params.add(new BasicNameValuePair("sort", "location"));
		showLoading();
		new ApiTask<List<NameValuePair>>(this, ApiUrls.getInstance(this).getAllProductsUrl(params)) {
			@Override
			protected void onSuccess(JSONObject result) {
				hideLoading();
				JSONArray list = result.optJSONArray("list");
				// Returned rows are appended to dealList, and the adapter is notified once after
				// the loop.
				for (int i = 0; i < list.length(); i++) {
					dealList.deals.add(Deal.from(list.optJSONObject(i)));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void onError(String message) {
				// The error text replaces the loading view, and its retry button calls reloadData
				// again.
				showMessage(message);
			}
		}.execute(params);
	}

	@Override
	protected void handleAction(int flag) {
		// Title back finishes directly rather than going through handleKey.
		if (flag == 4) {
			finish();
		}
	}
}
