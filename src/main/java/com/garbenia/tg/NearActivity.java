/*
 * Shows the nearby-deals category grid and a topic picker behind the title bar's right button.
 * Category names are copied from the catalog list held by TTtuangouApplication when it exists;
 * otherwise the loading view stays up. A CatalogReceiver is registered in initViews and released
 * in onDestroy, and the static accessors expose categoryNames and categoryAdapter to it. Tapping a
 * category opens CateDealActivity only once the location is fully known.
 */
package com.garbenia.tg;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenia.tg.common.views.DragableGridView;
import com.garbenia.tg.function.deal.TopicListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CatalogReceiver;
import unnamed.CategoryAdapter;

/**
 * 附近团购主页Activity
 * 
 * 
 */
public class NearActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View loadingView;

	private CategoryAdapter categoryAdapter;

	private List<String> categoryNames;

	private DragableGridView gridView;

	private CatalogReceiver catalogReceiver;

	/**
	 * Called once from onCreate after the layout is set. If the application holds no catalogs yet,
	 * categoryNames stays empty here and the loading message remains visible.
	 */
	private void initViews() {
		categoryNames = new ArrayList<String>();
		// title
		setTopTitle(R.string.topbar_near);
		setRightButtonText(R.string.topic);

		// data_loading
		loadingView = findViewById(R.id.data_load);
		loadingView.setVisibility(View.VISIBLE);
		TextView loadingMsg = (TextView) findViewById(R.id.message);
		loadingMsg.setText("正在加载周边分类,请稍后");

		gridView = (DragableGridView) findViewById(R.id.gridView);
		// If we already have a catalog list, display it
		if (((TTtuangouApplication) getApplication()).getCatalogs() != null) {
			// Catalogs are available, so hide the loading view
			loadingView.setVisibility(View.GONE);

			// Copies catalog names in order, so grid position i matches catalog i, the index later
			// sent to CateDealActivity.
			for (int i = 0; i < ((TTtuangouApplication) getApplication())
					.getCatalogs().size(); i++) {
				categoryNames.add(((TTtuangouApplication) getApplication())
						.getCatalogs().get(i).name);
			}
		}
		categoryAdapter = new CategoryAdapter(this, this);
		gridView.setAdapter(categoryAdapter);

		gridView.setOnItemClickListener(this);
		// Redraws the grid with whatever names were copied above.
		categoryAdapter.notifyDataSetChanged();

		// 注册团购分类加载完成的广播接收器
		catalogReceiver = new CatalogReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.htmltuan.www.action.ACTION_CATALOG_OK");
		registerReceiver(catalogReceiver, filter);

	}

	@Override
	protected void handleKey(int keyCode) {

	}

	// 标题栏右按钮：专题列表，选中后打开该专题
	@Override
	protected void handleAction(int action) {
		// Topic titles are read from the response's list array in order, so the chosen index
		// selects both the id and the title of the same entry. For example, choosing the third
		// title sends list[2]'s id as DID.
		if (action == 5) {
			new ApiTask<Void>(this, ApiUrls.getInstance(this).getSpecialAllPath()) {
				@Override
				protected void onSuccess(JSONObject result) {
					final JSONArray list = result.optJSONArray("list");
					final String[] titles = new String[list.length()];
					for (int i = 0; i < titles.length; i++) {
						titles[i] = list.optJSONObject(i).optString("title");
					}
					AppUtils.showList(context, getString(R.string.topic), titles, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(context, TopicListActivity.class)
									.putExtra("com.garbenia.tg.intent.extra.DID", list.optJSONObject(which).optString("id"))
									.putExtra("com.garbenia.tg.intent.extra.EXTRA_TITLE", titles[which]));
						}
					});
				}
			}.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.deal_near);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册catalogReceiver
		unregisterReceiver(catalogReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Latitude, longitude and address must all be non-null; otherwise a toast asks the user to
		// wait for positioning. The grid position is passed as the category index.
		if (((TTtuangouApplication) getApplication()).getLatitude() != null
				&& ((TTtuangouApplication) getApplication()).getLongitude() != null
				&& ((TTtuangouApplication) getApplication()).getLocationAddress() != null) {
			Intent intent = new Intent(NearActivity.this,
					CateDealActivity.class);
			intent.putExtra("com.garbenia.tg.intent.extra.NEAR_CATE ", position);
			startActivity(intent);
		} else {
			AppUtils.showToast(NearActivity.this, "正在定位,请稍后", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back asks for exit confirmation and consumes the event; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.confirmExit(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Static accessors for the receiver and other outside code; the name list is returned without
	 * its element type.
	 */
	public static List getCategoryNames(NearActivity activity) {
		return activity.categoryNames;
	}

	public static CategoryAdapter getCategoryAdapter(NearActivity activity) {
		return activity.categoryAdapter;
	}
}
