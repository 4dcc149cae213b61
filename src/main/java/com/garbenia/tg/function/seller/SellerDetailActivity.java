/*
 * Shows a seller's details. The seller arrives as a serializable extra, is fetched again by id,
 * and the reply fills the name, address and phone views and writes address and coordinates back
 * into the seller object. The map button passes that seller to the map screen, so a tap before the
 * reply arrives sends only the fields the extra carried.
 */
package com.garbenia.tg.function.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garbenia.tg.BaseActivity;
import com.garbenia.tg.R;
import com.garbenia.tg.function.map.SellerLocationMap;

import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.Seller;

// 商家详情
public class SellerDetailActivity extends BaseActivity {
	private Seller seller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.seller_detail);
		setTitleText("商家详情");
		seller = (Seller) getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.EXTRA_SELLER");
		findViewById(R.id.seller_map).setOnClickListener(this);
		new ApiTask<List<BasicNameValuePair>>(this, ApiUrls.getInstance(this).getSellerInfoPath()) {
			@Override
			protected void onSuccess(JSONObject result) {
				seller.address = result.optString("address");
				// The null default keeps a missing lat or lng as null rather than an empty string.
				seller.latitude = result.optString("lat", null);
				seller.longitude = result.optString("lng", null);
				((TextView) findViewById(R.id.seller_name)).setText(result.optString("name"));
				((TextView) findViewById(R.id.seller_address)).setText(seller.address);
				((TextView) findViewById(R.id.seller_phone)).setText(result.optString("phone"));
			}
		}.execute(Collections.singletonList(new BasicNameValuePair("id", seller.id)));
	}

	@Override
	protected void handleKey(int keyCode) {
		// Title back also ends here, through BaseActivity's handleAction.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.seller_map) {
			startActivity(new Intent(this, SellerLocationMap.class).putExtra("com.garbenia.tg.intent.extra.ARG1", seller));
		}
		// Called for every click, so title-bar and retry clicks still get the base handling after
		// the map check.
		super.onClick(v);
	}
}
