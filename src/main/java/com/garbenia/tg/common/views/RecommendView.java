/*
 * Shows recommended deals for a given deal id as a vertical list. loadRecommend posts the id, and
 * on success replaces all rows with one TextView per returned deal showing its title and formatted
 * price; tapping a row opens that deal.
 */
package com.garbenia.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.Deal;

// 推荐商品
public class RecommendView extends LinearLayout {

	public RecommendView(Context context) {
		this(context, null);
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * The context passed in, not the view's own, is used for the request, the rows and opening
	 * deals.
	 */
	public void loadRecommend(final Context context, String dealId) {
		new ApiTask<List<BasicNameValuePair>>(context, ApiUrls.getInstance(context).getRecommendProductPath()) {
			@Override
			protected void onSuccess(JSONObject result) {
				// Clearing first keeps repeated loads from stacking rows.
				removeAllViews();
				JSONArray list = result.optJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					final Deal deal = Deal.from(list.optJSONObject(i));
					TextView row = new TextView(context);
					// The price is turned into a string, formatted, and "元" appended after it.
					row.setText(deal.title + "  " + AppUtils.formatPrice(deal.price + "") + "元");
					row.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							AppUtils.openDeal(context, deal, deal.id);
						}
					});
					addView(row);
				}
			}
		}.execute(Collections.singletonList(new BasicNameValuePair("id", dealId)));
	}
}
