/*
 * Shows one deal's detail screen: it reads an optional deal object and deal id from the launching
 * intent, inflates the detail layout into the pull-to-refresh scroll view, binds whatever deal
 * data it already has, then starts a DealLoadTask for the id. The static helpers at the end let
 * the load task, which receives this activity, reach private state: they swap in a fetched deal,
 * rebind and reveal hidden sections, toggle canBuy and reach the loading indicator. The autoLoad
 * flag gates every load, and pauseAutoLoad and resumeAutoLoad switch it. A floating buy bar
 * follows the scroll offset but is clamped to its anchor view. Collection toggling uses network
 * tasks when AppDataHolder has an instance, otherwise a locally cached CollectionData plus a
 * broadcast.
 */
package com.garbenia.tg.function.deal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbenia.tg.R;
import com.garbenia.tg.common.views.PointsLoopView;
import com.garbenia.tg.common.views.RecommendView;
import com.garbenia.tg.function.seller.SellerDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.AppDataHolder;
import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.BranchPhoneDialogListener;
import unnamed.CancelCollectTask;
import unnamed.CollectTask;
import unnamed.CollectionData;
import unnamed.DataCache;
import unnamed.Deal;
import unnamed.DealCache;
import unnamed.DealDialog;
import unnamed.DealLoadTask;
import unnamed.DiscountItem;
import unnamed.NetworkChecker;
import unnamed.PicClickListener;
import unnamed.RatingClickListener;
import unnamed.ScrollListener;
import unnamed.DealRefreshListener;
import unnamed.Seller;

/**
 * 商品详情
 */
public class DealDetailActivity extends BaseScrollviewActivity implements OnClickListener,ScrollListener {
	private String dealId; // 商品ID
	private Deal deal; // 商品数据
	private ImageView picView; // 图片
	private LinearLayout discountContainer; // 折扣
	private RecommendView recommendView;
	private TextView salesView; // 售量
	private TextView priceView; // 当前金额
	private TextView valueView; // 原价
	private TextView buyButton; // 购买
	private LinearLayout tagsContainer; // 标签集合
	private View ratingView; // 评分
	private RatingBar ratingBar; // 评分条
	private TextView ratingTextView; // 评分展示文本
	private TextView ratingCountView;
	private TextView titleView; // 标题
	private View scrollBottomView; // 悬浮购买栏的定位参照
	private View scrollTopView; // 悬浮购买栏
	private CountDownTimer countDownTimer; // 倒计时
	private TextView remainingTimeView; // 剩余时间标签
	private TextView branchNameTopView; //	顶部商家名称
	private View merchantContainer; // 商家信息
	private TextView branchNameView; // 商家名称
	private TextView branchAddressView; // 商家地址
	private TextView branchDistanceView;
	private TextView purchaseNotesView; // 购买提示
	private View purchaseNotesLayout; // 购买提示布局
	/**加载图片*/
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	
	private PointsLoopView loadTipsView;//loading圈圈动画
	private SharedPreferences preferences;
	/**
	 * Stores data under the fixed prefix plus the id; the key always has that prefix, so it is
	 * never null or empty and the put always runs, with cacheInSd passed through to DataCache.
	 */
	public void cacheDeal(boolean cacheInSd, DealCache data, String id) {
		String cacheKey = "DataCache.deal_detail" + id;
		if (cacheKey != null && !TextUtils.isEmpty(cacheKey)) {
			DataCache.getInstance(this).put(cacheKey, data, cacheInSd);
		}
	}
	
	@Override
	public void onScroll(int t) {
		// The bar's top is the larger of the scroll offset and the anchor's top; e.g. with the
		// anchor at 600, scrollY 200 leaves the bar at 600, while scrollY 800 moves it to 800 so
		// it stays at the visible top.
		t = Math.max(t, scrollBottomView.getTop());
		// Calling layout directly moves the bar only until the next layout pass, which is why the
		// global layout listener in initViews calls onScroll again.
		scrollTopView.layout(0, t, scrollTopView.getWidth(), t + scrollTopView.getHeight());
	}
	
	
	//是否允许加载详情
	private boolean autoLoad = true;
	/**
	 * 是否能购买
	 */
	private boolean canBuy = false;
	private boolean noPicOn3g = false;

	/**
	 * Reads the key that cacheDeal writes; returns null when nothing is cached or when the stored
	 * object is not a DealCache, since the cast failure is swallowed.
	 */
	public DealCache getCachedDeal(String id) {
		String cacheKey = "DataCache.deal_detail" + id;
		DealCache data = null;
		if (cacheKey != null && !TextUtils.isEmpty(cacheKey)) {
			try {
				data = (DealCache) DataCache.getInstance(this).get(cacheKey);
			} catch (ClassCastException e) {
			}
		}
		return data;
	}

	@Override
	protected void loadCurrentDeal() {
		// Unlike the first load in onCreate, this reload passes clearData true; it does nothing
		// while autoLoad is false.
		loadDeal(dealId, true);
	}
	
	public void pauseAutoLoad(){
		autoLoad = false;
	}

	public void resumeAutoLoad(){
		// The pull view's state is reset before loading is allowed again.
		pullScrollView.resetState();
		autoLoad = true;
	}
	/**
	 * 从收藏中移除
	 */
	protected void removeFromCollection() {
		
		// A missing collection becomes an empty one, which is still written back; removal relies
		// on Deal equality, and this path always stores with cacheInSd true.
		CollectionData collection = (CollectionData) DataCache.getInstance(this).get(
				"DataCache.collection");
		if (collection == null) {
			collection = new CollectionData();
		}
		collection.deals.remove(deal);
		DataCache.getInstance(this).put("DataCache.collection", collection, true);
	}
	/**
	 * 添加到收藏
	 */
	protected void addToCollection(boolean cacheInSd) {
		CollectionData collection = (CollectionData) DataCache.getInstance(this).get(
				"DataCache.collection");
		if (collection == null) {
			collection = new CollectionData();
		}

		boolean canAdd = true;
		// Deals are compared with equals, so a deal already present is neither added again nor
		// saved again.
		for (int i = 0; i < collection.deals.size(); i++) {
			if (collection.deals.get(i).equals(deal)) {
				canAdd = false;
				break;
			}
		}

		if (canAdd) {
			collection.deals.add(deal);
			DataCache.getInstance(this).put("DataCache.collection", collection, cacheInSd);
		}
	}
	@Override
	public void onClick(View v) {
		if (v == buyButton) {
			// canBuy stays false until setCanBuy sets it, so taps before then only show the wait
			// toast.
			if (canBuy) {
				AppUtils.purchase(this, deal);
			} else {
				AppUtils.showToast(this, "正在获取" + AppConfig.infoLabel + "信息,请稍后", Toast.LENGTH_SHORT);
			}
		}
		// Every click, including the buy button, is still passed on to the superclass.
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both extras are optional; when no deal is passed, bindDeal does nothing and the screen
		// fills in once the load task supplies one.
		if(getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL")!=null){
			deal = (Deal) getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL");
		}
		if(getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.DEALID")!=null){
			dealId = (String) getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.DEALID");
		}
		
		String title = getString(R.string.deal_detail);
		setTitleText(title);
		initTitleBar();
		initToolbar();
		initViews();
		// Binding before loading shows a deal passed in the intent at once; the following load
		// fetches by dealId with clearData false.
		bindDeal();
		loadDeal(dealId, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from updating the text view after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void initViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.fragment_dealdetail,null);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		noPicOn3g = preferences.getBoolean("com.garbenia.tg.intent.setting.SETTING_3G_NO_PIC", false);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		picView = (ImageView) view.findViewById(R.id.pic);
		picView.setOnClickListener(new PicClickListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		ViewGroup.LayoutParams lp = picView.getLayoutParams();
		// The picture height is the screen width divided by 1.67, truncated; e.g. a width of 1080
		// gives 646.
		lp.height = (int) (width / 1.67);
		picView.setLayoutParams(lp);

		scrollBottomView = view.findViewById(R.id.myscorllbottom);
		scrollTopView = view.findViewById(R.id.myscorlltop);
		// Price, original price and buy views are looked up inside the floating bar, so they move
		// with it.
		priceView = (TextView) scrollTopView.findViewById(R.id.price);
		valueView = (TextView) scrollTopView.findViewById(R.id.value);
		buyButton = (TextView) scrollTopView.findViewById(R.id.buy);
		salesView = (TextView) view.findViewById(R.id.sales);
	
		buyButton.setOnClickListener(this);
		
		// Only a deal passed in the intent is known here; refreshBuyState may later replace this
		// label.
		if(deal != null && deal.type.equals("prize")){
			buyButton.setText(getString(R.string.deal_btn_prize_now));
		}
		tagsContainer = (LinearLayout) view.findViewById(R.id.deal_tags);
		ratingView = view.findViewById(R.id.rating);
		ratingView.setOnClickListener(new RatingClickListener(this));
		ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		ratingTextView = (TextView) view.findViewById(R.id.rating_text);
		ratingCountView = (TextView) view.findViewById(R.id.rating_count);
		
		branchNameTopView = (TextView) view.findViewById(R.id.branchname);
		titleView = (TextView) view.findViewById(R.id.title);
		
		loadTipsView=(PointsLoopView)view.findViewById(R.id.loadtips);//圈圈
		loadTipsView.startLoading();
		merchantContainer = view.findViewById(R.id.merchant_container);
		branchNameView = (TextView) view.findViewById(R.id.branch_name);
		branchAddressView = (TextView) view.findViewById(R.id.branch_address);
		branchDistanceView = (TextView) view.findViewById(R.id.branch_distance);
		view.findViewById(R.id.branch_info).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DealDetailActivity.this,
								SellerDetailActivity.class);
						Seller seller = new Seller();
						// Only the seller id is filled in; the seller screen gets a new Seller
						// holding just that id.
						seller.id = deal.sellerId;
						intent.putExtra("com.garbenia.tg.intent.extra.EXTRA_SELLER", seller);
						startActivity(intent);
					}
				});
		
		//拨打电话，多个号码时先选择
		view.findViewById(R.id.branch_call_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A comma-separated phone string with more than one entry opens a chooser,
						// e.g. two entries give two rows; otherwise the whole string is handed to
						// the dialer.
						if (deal.phone!=null&&deal.phone.split(",").length>1) {
							new AlertDialog.Builder(DealDetailActivity.this)
							.setItems(deal.phone.split(","),
									new BranchPhoneDialogListener(DealDetailActivity.this))
							.create().show();
										
							}else {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+deal.phone));
							startActivity(intent);
							}
						
						}
				});

		
		view.findViewById(R.id.check_detail_container).setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				AppUtils.share(DealDetailActivity.this, deal, dealId);
			}
		});
		
		remainingTimeView = (TextView) view.findViewById(R.id.remaining_time);
	
		pullScrollView.getScrollView().setScrollListener(this);
		// Each layout pass would reset the bar position set by onScroll, so the listener reapplies
		// it with the current scrollY.
		pullScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						onScroll(pullScrollView.getScrollView().getScrollY());
					}
				});
		pullScrollView.setListener(new DealRefreshListener(this));
		
		pullScrollView.addView(view);
		purchaseNotesView = (TextView) view
				.findViewById(R.id.purchase_notes);
		purchaseNotesLayout = view.findViewById(R.id.purchase_notes_layout);
		recommendView = (RecommendView) view
				.findViewById(R.id.recommend_view);

		// Looked up through the activity rather than the inflated view, which works because
		// addView above has attached that view.
		discountContainer = (LinearLayout) findViewById(R.id.deal_cuts);
	}

	private void initImageOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.list_thumbnail_none_m) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
	}
	
	// 绑定商品数据
	private void bindDeal() {
		// May run more than once, from onCreate and from the static bindDeal after a load; each
		// run clears old tags and discounts and replaces the timer.
		if (deal != null) {
			bindPicture();
			bindTags();
			bindDiscounts();
			
			// collected is a Boolean object, so the null check comes before unboxing; this only
			// turns the collected state on, never off.
			if(deal.collected!=null && deal.collected)
			{
				// 显示已收藏状态
				setCollectState(Boolean.valueOf(true));
			}

			priceView.setText(AppUtils.formatPrice(deal.price + ""));
			// The original price is drawn struck through.
			valueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			valueView.setText(AppUtils.formatPrice(deal.value + "") + "元");
			valueView.getPaint().setAntiAlias(true);
			
			branchNameTopView.getPaint().setAntiAlias(true);
			branchNameTopView.setText(deal.branchName);
			titleView.setText(Html.fromHtml(deal.title));
			recommendView.loadRecommend(this, deal.id);
			
			salesView.setText("已售" + deal.sales);
		
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// leftSeconds is scaled to milliseconds as a long; each one-second tick shows whole
			// seconds left, and on finish formatCountdown receives -1.
			countDownTimer = new CountDownTimer(deal.leftSeconds * 1000L, 1000L) {

				@Override
				public void onTick(long millisUntilFinished) {
					remainingTimeView.setText(AppUtils
							.formatCountdown(millisUntilFinished / 1000L));
				}

				@Override
				public void onFinish() {
					remainingTimeView.setText(AppUtils.formatCountdown(-1L));
				}
			};
			countDownTimer.start();

			// This can only disable the button; it never re-enables it.
			refreshBuyState();
		}
	}

	/**
	 * 设置标签，每行两个
	 */
	private void bindTags() {
		if (deal.tags != null) {
			// The first child is kept and only rows added by an earlier bind are removed.
			if(tagsContainer.getChildCount() > 1){
				tagsContainer.removeViews(1, tagsContainer.getChildCount() - 1);
			}
			
			int lineCount = 0;
			if(deal.tags.size() != 0){
				// The row count is the tag count divided by two, rounded up; e.g. 5 tags give 3
				// rows.
				if(deal.tags.size() % 2 == 0){
					lineCount = deal.tags.size() / 2;
				} else {
					lineCount = deal.tags.size() / 2 + 1;
				}
			}
			for(int i = 0; i < lineCount; i++){
				View tagitem = LayoutInflater.from(this).inflate(R.layout.deal_tags_item, null);
				
				// Each row takes indices 2i and 2i+1; e.g. with 5 tags the third row gets only
				// index 4, so text_next is made visible only when an odd index exists.
				for(int j = i * 2; j < deal.tags.size(); j++){
					if(j == 2 * (i + 1)){
						break;
					}
					if(j % 2 == 0){
						TextView tv = (TextView) tagitem.findViewById(R.id.text);
						tv.setText(deal.tags.get(j).text);
					} else {
						TextView tv = (TextView) tagitem.findViewById(R.id.text_next);
						tv.setVisibility(View.VISIBLE);
						tv.setText(deal.tags.get(j).text);
					}
				}
				
				tagsContainer.addView(tagitem);
			}
		}

	}

	/**
	 * 商品图片
	 */
	private void bindPicture() {
		// Any exception is printed and swallowed, so a failing picture does not stop the rest of
		// bindDeal.
		try {
			if (noPicOn3g && NetworkChecker.is3G(this)) {
				picView.setVisibility(View.GONE);
			} else {
				picView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(ApiUrls.getInstance(this)
						.getLargeImageUrl(deal.imageUrl), picView,displayOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 标签折扣
	 */
	private void bindDiscounts() {
		// Cleared first so rebinding does not duplicate rows; deal.discounts must be non-null for
		// the loop.
		discountContainer.removeAllViews();
		for (DiscountItem item : deal.discounts) {
			View discountItem = LayoutInflater.from(this).inflate(
					R.layout.listitem_discout, null);
			TextView disTv = (TextView) discountItem.findViewById(R.id.discount);
			disTv.setText(item.text);
			discountContainer.addView(discountItem);
		}
		
		// Cashback and VIP rows reuse the discount item layout with their own tag text and are
		// added only for values above zero.
		if (deal.cashback>0) {
			View cashback = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			TextView tag = (TextView) cashback.findViewById(R.id.tag);
			tag.setText("返");
			TextView disTv = (TextView) cashback.findViewById(R.id.discount);
			disTv.setText("购买此产品可获得返现"+deal.cashback+"元");
			discountContainer.addView(cashback);
		}
		
		if (deal.vipLevel>0) {
			View vipLevel = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			TextView tag = (TextView) vipLevel.findViewById(R.id.tag);
			tag.setText("限");
			TextView viptv = (TextView) vipLevel.findViewById(R.id.discount);
			viptv.setText("仅限VIP"+deal.vipLevel+"和更高等级用户购买");
			discountContainer.addView(vipLevel);
		}
		
	}

	/**
	 * 可购状态
	 */
	private void refreshBuyState() {
		// startTime is compared in seconds; checks run in order, so e.g. a future start with zero
		// stock shows not started, and with no else branch a purchasable deal keeps the button as
		// it is.
		if (System.currentTimeMillis() / 1000L < deal.startTime) {
			buyButton.setEnabled(false);
			buyButton.setText("未开始");
		} else if (deal.leftSeconds < 1L) {
			buyButton.setEnabled(false);
			buyButton.setText("已结束");
		} else if (deal.stock < 1) {
			buyButton.setEnabled(false);
			buyButton.setText("卖光了");
		}
	}

	/**
	 * 显示
	 */
	private void showContent() {
		// These sections are revealed only through the static bindDeal, that is, after loaded data
		// is bound.
		ratingView.setVisibility(View.VISIBLE);
		merchantContainer.setVisibility(View.VISIBLE);
		purchaseNotesLayout.setVisibility(View.VISIBLE);
		recommendView.setVisibility(View.VISIBLE);
		discountContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 事件
	 */
	@Override
	protected void onNavigate(int direction) {
		// 收藏
		if (direction == 6) {
			// With an AppDataHolder instance the collect or cancel task is chosen by
			// deal.collected and local state is not changed here.
			if(AppDataHolder.hasInstance(this)) {
				List<NameValuePair> condition = new ArrayList<NameValuePair>();
				condition.add(new BasicNameValuePair("pid", deal.id));
				if(deal.collected){
					new CancelCollectTask(this).execute(condition);
				}else{
					new CollectTask(this).execute(condition);
				}
			}else {
				//否则在本地操作收藏
				if(!deal.collected){
					// Locally the order is toast, icon state, flag, broadcast, then cache update;
					// addToCollection gets true so it is stored with cacheInSd.
					AppUtils.showToast(this, getString(R.string.analyse_collect_success), Toast.LENGTH_LONG);
					setCollectState(Boolean.valueOf(true));
					deal.collected = true;
					sendCollectionBroadcast(deal.collected);
					//把这条优惠放入本地缓存
					addToCollection(true);
				}else{
					AppUtils.showToast(this, getString(R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
					setCollectState(Boolean.valueOf(false));
					deal.collected = false;
					sendCollectionBroadcast(deal.collected);
					//从本地缓存中删除此优惠
					removeFromCollection();
				}
			}
		} else if (direction == 4) {
			finish();
		} else if (direction == 7) {
			DealDialog dialog = new DealDialog(DealDetailActivity.this, deal);
			dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
			dialog.show();
	}
	}

	/**
	 * 发送收藏广播
	 *
	 * @param collectionChanged
	 */
	private void sendCollectionBroadcast(boolean collectionChanged) {
		Intent intent = new Intent();
		// The broadcast carries the intent's dealId field, not deal.id.
		intent.putExtra("com.garbenia.tg.intent.extra.DEALID", dealId);
		intent.putExtra("com.garbenia.tg.intent.extra.EXTRA_COLLECTION_CHANGED", collectionChanged);
		intent.setAction("com.garbenia.tg.action.ACTION_CHANGE_COLLECTION");
		sendBroadcast(intent);
	}

	/**
	 * 加载商品详情
	 *
	 * @param id
	 * @param clearData
	 */
	private void loadDeal(String id, boolean clearData) {
		if(autoLoad){
			// A new task is created per call with this activity passed both as context and as the
			// target it updates, plus the clearData flag.
			new DealLoadTask(this, this, clearData).execute(id);
		}
	}

	public static Deal getDeal(DealDetailActivity activity) {
		return activity.deal;
	}

	public static void setDeal(DealDetailActivity activity, Deal deal) {
		activity.deal = deal;
	}

	public static String getDealId(DealDetailActivity activity) {
		return activity.dealId;
	}

	/**
	 * Binds the current deal and then reveals the sections hidden until load.
	 */
	public static void bindDeal(DealDetailActivity activity) {
		activity.bindDeal();
		activity.showContent();
	}

	public static void setCanBuy(DealDetailActivity activity, boolean canBuy) {
		activity.canBuy = canBuy;
	}

	public static void sendCollectionBroadcast(DealDetailActivity activity, boolean collectionChanged) {
		activity.sendCollectionBroadcast(collectionChanged);
	}

	public static void reload(DealDetailActivity activity) {
		activity.loadCurrentDeal();
	}

	public static PointsLoopView getLoadTipsView(DealDetailActivity activity) {
		return activity.loadTipsView;
	}
}
