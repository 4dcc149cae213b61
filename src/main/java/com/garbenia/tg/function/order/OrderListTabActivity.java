/*
 * Shows the user's first page of orders in a two-line list: product name, then quantity, total
 * price and paid state. The rows are built from the returned JSON list, and the same array backs
 * the click listeners, so row i is order i. A tap opens the ordered product; a long press on a
 * paid order opens the refund screen with the order id.
 */
package com.garbenia.tg.function.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garbenia.tg.BaseActivity;
import com.garbenia.tg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.Deal;

/** 我的订单 */
public class OrderListTabActivity extends BaseActivity {

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.deal_list);
		setTitleText("我的订单");
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		final ListView listView = (ListView) findViewById(R.id.deal_list);
		// Only page 1 is requested; there is no paging here.
		new ApiTask<Void>(this, ApiUrls.getInstance(this).getOrderMineUrl(
				Arrays.<NameValuePair>asList(new BasicNameValuePair("page", "1")))) {
			@Override
			protected void onSuccess(JSONObject result) {
				// Kept final so the click listeners can read the orders by position.
				final JSONArray list = result.optJSONArray("list");
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject order = list.optJSONObject(i);
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", order.optJSONObject("product").optString("name"));
					// E.g. amount "2" and status "pay" gives "数量 2  总价 …元  已付款"; any status other
					// than "pay" reads 未付款.
					row.put("info", "数量 " + order.optString("amount") + "  总价 "
							+ AppUtils.formatPrice(order.optString("total")) + "元  "
							+ ("pay".equals(order.optString("status")) ? "已付款" : "未付款"));
					rows.add(row);
				}
				// Keys "name" and "info" fill text1 and text2 of the built-in two-line row.
				listView.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
						new String[] { "name", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The product object nested in the order builds the Deal, and its id is
						// passed separately.
						JSONObject product = list.optJSONObject(position).optJSONObject("product");
						AppUtils.openDeal(context, Deal.from(product), product.optString("id"));
					}
				});
				// 长按已付款的订单申请退款
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						JSONObject order = list.optJSONObject(position);
						if (!"pay".equals(order.optString("status"))) {
							// Unpaid orders leave the long press unhandled.
							return false;
						}
						startActivity(new Intent(context, RefundOrderActivity.class)
								.putExtra("com.garbenia.tg.intent.extra.ORDER", order.optString("id")));
						return true;
					}
				});
			}
		}.execute();
	}
}
