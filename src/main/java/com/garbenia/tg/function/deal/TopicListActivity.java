/*
 * Shows a paged list of deals in one topic: the topic id and title come from the intent, and each
 * page request runs a TopicLoadTask with the id plus optional paging pairs. topicList is the
 * CollectionData the adapter shows and the load task reads through the static getters;
 * reloadFirstPage replaces both with an empty collection.
 */
package com.garbenia.tg.function.deal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garbenia.tg.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppUtils;
import unnamed.CollectionData;
import unnamed.Deal;
import unnamed.TopicAdapter;
import unnamed.TopicLoadTask;

public class TopicListActivity extends com.garbenia.tg.common.views.base.BaseListActivity {
	private CollectionData topicList =  new CollectionData();
	private String topicId;
	private TopicAdapter adapter;
	private Context context = this;
	
	
	@Override
	protected void onScrollLoad(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page only when the list is scrolled to its last row and fewer deals than
		// the known total are shown (totalItemCount counts the header row).
		if(topicList != null && topicList.total != 0 && 
				totalItemCount <= topicList.total && totalItemCount - (firstVisibleItem + visibleItemCount) == 0){
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The next page number is the last loaded page plus one; e.g. page 2 requests "3".
			list.add(new BasicNameValuePair("page", "" + (topicList.page + 1)));
			loadPage(false,list);
		}
	}
	@Override
	protected void requestTopicPage(List<NameValuePair> data) {
		// Without a topic id only a toast appears and no request is sent.
		if(topicId!=null){
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("id",topicId));
			if(data!=null){
				list.addAll(data);
			}
			new TopicLoadTask(this).execute(list);	
		}else{
			AppUtils.showToast(context,"专题异常，请稍后查看");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//填充列表布局
		setContentLayout(R.layout.deal_list);
		String title=getIntent().getStringExtra("com.garbenia.tg.intent.extra.EXTRA_TITLE");
		// A missing title extra falls back to the default topic label.
		if(title==null){
			title="专题";
		}
		setTitleText(title);
		topicId = getIntent().getStringExtra("com.garbenia.tg.intent.extra.DID");
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		setPullListView(findViewById(R.id.deal_list));
		
		super.onCreate(savedInstanceState);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one row, so position 1 opens the first deal.
				if(position <= topicList.deals.size()){
					Deal deal = topicList.deals.get(position -1);
					AppUtils.openDeal(context, deal, deal.id);
				}
			}
		});
		adapter = new TopicAdapter(context, topicList);
		setAdapter(adapter);
		loadPage(true,null);
	}
	@Override
	protected void reloadFirstPage() {
		// Reloading replaces the topic list, and so the adapter data, with an empty collection.
		adapter.setData(topicList = new CollectionData());
	}

	public static CollectionData getTopicList(TopicListActivity activity) {
		return activity.topicList;
	}

	public static TopicAdapter getAdapter(TopicListActivity activity) {
		return activity.adapter;
	}
}
