/*
 * Drives the personal-center tab. It switches between the logged-in and logged-out panels, shows
 * balance, level and counters, and routes taps on each row either to login or to the matching
 * screen. updateLoginState picks the panel and hides the counters behind spinners;
 * applyCounterVisibility, which outside code reaches through the static showCounters, reveals them
 * again. Favorites saved locally while logged out live in DataCache under one key, and once logged
 * in, syncCollection starts one SyncFavoriteTask per saved deal and then clears that key. onResume
 * refreshes user info, and a collection-change receiver lives from onCreate to onDestroy.
 */
package com.garbenia.tg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbenia.tg.function.game.shake.ShakeRedActivity;
import com.garbenia.tg.function.order.OrderListTabActivity;
import com.garbenia.tg.function.verify.VerifyCouponActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.AppDataHolder;
import unnamed.AppDataStore;
import unnamed.AppUtils;
import unnamed.CollectionData;
import unnamed.CollectionReceiver;
import unnamed.DataCache;
import unnamed.SyncFavoriteTask;
import unnamed.SessionManager;
import unnamed.SignTask;
import unnamed.UserInfoTask;

import android.content.DialogInterface;
import android.view.View.OnClickListener;

/**
 * 首页_我的团购
 * 
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

	private Button loginButton;

	private LinearLayout loggedInContainer;

	private LinearLayout notLoggedInContainer;

	private LinearLayout mySellerContainer;

	private View sellerReceiptView;

	private TextView usernameView;

	private TextView balanceView;

	private LinearLayout couponContainer;

	private FrameLayout couponCountContainer;

	private LinearLayout favoriteContainer;

	private TextView couponCountView;

	private TextView favoriteCountView;

	private TextView paidOrderCountView;
	
	private LinearLayout orderContainer;// 团购券

	private LinearLayout lotteryContainer;
	
	// 二维码扫码验证
	private LinearLayout qrScanningContainer;
	
	// wap扫码验证
	private LinearLayout wapScanningContainer;

	// 抽奖数量
	private TextView lotteryCountView;
	
	private ProgressBar couponProgress;
	
	private ProgressBar favoriteProgress;
	
	private AlertDialog cancelDialog;
	
	private LinearLayout signContainer;
	
	private LinearLayout scoreMallContainer;
	
	private CollectionReceiver collectionReceiver;
	
	/**
	 * Does nothing here; Back is intercepted in onKeyDown instead.
	 */
	@Override
	protected void handleKey(int keyCode) {

	}
	
	/**
	 * These static accessors expose private views, the dialog and internal refresh steps to helper
	 * classes that are handed this activity.
	 */
	public static AlertDialog getAlertDialog(MyActivity activity) {
		return activity.cancelDialog;
	}
	
	public static void reloadCollection(MyActivity activity) {
		activity.syncCollection();
	}
	
	public static void showCounters(MyActivity activity) {
		activity.applyCounterVisibility();
	}

	public static TextView getLotteryCount(MyActivity activity) {
		return activity.lotteryCountView;
	}
	
	public static TextView getCouponCount(MyActivity activity) {
		return activity.couponCountView;
	}
	
	/**
	 * Resolves the drawable named "ic_user_lv" plus the level, e.g. level 3 -> ic_user_lv3, and
	 * places it right of the username. An unmatched name gives id 0, which shows no right-hand
	 * drawable.
	 */
	private void setUserLevel(int level) {
		Resources resources = getResources();
		int id = resources.getIdentifier("ic_user_lv" + level, "drawable",
				getPackageName());
		usernameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
	}
	
	public static TextView getPaidOrderCount(MyActivity activity) {
		return activity.paidOrderCountView;
	}
	
	public static TextView getFavoriteCount(MyActivity activity) {
		return activity.favoriteCountView;
	}
	
	public static TextView getBalanceView(MyActivity activity) {
		return activity.balanceView;
	}
	
	/**
	 * Must run after setContentLayout and before updateLoginState, which reads these fields.
	 */
	private void initViews() {
		/** 未登录 */
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		// 我是商家
		mySellerContainer = (LinearLayout) findViewById(R.id.group_my_seller);
		notLoggedInContainer = (LinearLayout) findViewById(R.id.has_not_login_container);
		loggedInContainer = (LinearLayout) findViewById(R.id.logined_container);
		loggedInContainer.setOnClickListener(this);
		/** 已登录 */
		// 帐户余额
		balanceView = (TextView) findViewById(R.id.balance);
		// 用户名
		usernameView = (TextView) findViewById(R.id.username);
	
		sellerReceiptView = findViewById(R.id.seller_receipt);
		// Each AppConfig switch equal to "0" hides its feature. For seller receipts, the click
		// listener is attached only when the row stays visible.
		if (AppConfig.sellerReceiptSwitch.equals("0")) {
			sellerReceiptView.setVisibility(View.GONE);
			findViewById(R.id.seller_receipt_arrow).setVisibility(View.GONE);
		} else
			sellerReceiptView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The session token is read at click time and appended to the page address, so
					// the current token is used.
					Intent intent = new Intent(MyActivity.this,
							GeneralWebView.class);
					intent.putExtra("com.garbenia.tg.intent.extra.EXTRA_TITLE",
							getResources().getString(R.string.seller_receipt));
					intent.putExtra("com.garbenia.tg.intent.extra.EXTRA_URL",
							"http://tg.shop.example/index.php?mod=wap&code=proceeds&appcode=YOUR_APPCODE"
							+ "&token="
									+ SessionManager.getInstance(MyActivity.this).getToken());
					
					startActivity(intent);
				}
			});

		if (AppConfig.scoreSwitch.equals("0")) {
			findViewById(R.id.group_my_score).setVisibility(View.GONE);
		}
		if (AppConfig.shakeSwitch.equals("0")) {
			findViewById(R.id.group_shank_container).setVisibility(View.GONE);
		}
		// 优惠券数
		couponContainer = (LinearLayout) findViewById(R.id.coupon);
		couponContainer.setOnClickListener(this);
		// 收藏团购数
		favoriteContainer = (LinearLayout) findViewById(R.id.favorite_container);
		favoriteContainer.setOnClickListener(this);

		/** 计数视图 */
		// 收藏团购数
		favoriteCountView = (TextView) findViewById(R.id.favorite_count);
		// 优惠券数容器
		couponCountContainer = (FrameLayout) findViewById(R.id.coupon_count_container);
		
		couponProgress = (ProgressBar) findViewById(R.id.coupon_progress);
		// 优惠券数
		couponCountView = (TextView) findViewById(R.id.coupon_count);
		favoriteProgress = (ProgressBar) findViewById(R.id.favorite_progress);
		// 已付款订单数
		paidOrderCountView = (TextView) findViewById(R.id.paid_order_count);
		// 抽奖数量
		lotteryCountView = (TextView) findViewById(R.id.lottery_count);
		
		qrScanningContainer = (LinearLayout) findViewById(R.id.qr_scanning);
		qrScanningContainer.setOnClickListener(this);
		
		wapScanningContainer = (LinearLayout) findViewById(R.id.wap_scanning);
		wapScanningContainer.setOnClickListener(this);
		
		orderContainer = (LinearLayout) findViewById(R.id.group_order_container);
		orderContainer.setOnClickListener(this);
		
		lotteryContainer = (LinearLayout) findViewById(R.id.lottery);
		lotteryContainer.setOnClickListener(this);
		
		// This listener is attached even when the shake group was hidden above. Logged-out users
		// are sent to login instead.
		findViewById(R.id.group_shank_container).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppDataHolder.isLoggedIn(MyActivity.this)) {
					Intent intent = new Intent(MyActivity.this,
							ShakeRedActivity.class);
					startActivity(intent);
				} else {
					AppUtils.startLogin(MyActivity.this);
				}
			}
		});
		
		signContainer = (LinearLayout) findViewById(R.id.group_sign_container);
		signContainer.setOnClickListener(this);
		
		scoreMallContainer = (LinearLayout) findViewById(R.id.group_scoremall_container);
		scoreMallContainer.setOnClickListener(this);
		
		// Built once and reused. Because it is non-cancelable, its positive button, which cancels
		// it through the static accessor, is the only way to close it.
		cancelDialog = new AlertDialog.Builder(this)
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				MyActivity.getAlertDialog(MyActivity.this).cancel();
			}})
		.create();
	}

	/**
	 * 根据用户登录状态切换视图
	 */
	private void updateLoginState() {
		// In the logged-in branch, the seller row shows when role is "seller" or groupId equals
		// "6". The coupon and favorite counters are replaced by spinners until
		// applyCounterVisibility runs.
		AppDataStore userInfo = AppDataHolder.getInstance(this);
		if (AppDataHolder.isLoggedIn(this)) {
			// 用户已登录
			if (userInfo.groupId != null) {
				if (userInfo.role.equals("seller") || userInfo.groupId.equals("6")) {
					mySellerContainer.setVisibility(View.VISIBLE);
				} else {
					mySellerContainer.setVisibility(View.GONE);
				}
			}else{
				mySellerContainer.setVisibility(View.GONE);
			}
			couponProgress.setVisibility(View.VISIBLE);
			favoriteProgress.setVisibility(View.VISIBLE);
			favoriteCountView.setVisibility(View.GONE);
			couponCountView.setVisibility(View.GONE);
			couponCountContainer.setVisibility(View.VISIBLE);
			usernameView.setText(userInfo.userName);
			if (userInfo.level != null)
				setUserLevel(userInfo.level);
			// The same formatted amount fills the account_balance template and is passed again as
			// the substring to highlight, so only the amount inside the full sentence is
			// emphasized.
			String string = String.format(
					getResources().getString(R.string.account_balance),
					AppUtils.formatMoney(userInfo.balance));
			AppUtils.setHighlightText(this, balanceView, string,
					AppUtils.formatMoney(userInfo.balance));
			loggedInContainer.setVisibility(View.VISIBLE);
			notLoggedInContainer.setVisibility(View.GONE);
			paidOrderCountView.setVisibility(View.GONE);
		} else {
			// 用户未登录
			favoriteCountView.setText(""+getCollection().deals.size());
			mySellerContainer.setVisibility(View.GONE);
			notLoggedInContainer.setVisibility(View.VISIBLE);
			loggedInContainer.setVisibility(View.GONE);
			couponCountContainer.setVisibility(View.GONE);
			favoriteProgress.setVisibility(View.INVISIBLE);
			paidOrderCountView.setVisibility(View.GONE);
			lotteryCountView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The panels are refreshed first. Each cached deal then gets its own SyncFavoriteTask carrying
	 * its id as pid. The cache is cleared as soon as the tasks are started, without waiting for
	 * their results.
	 */
	private void syncCollection() {
		// 同步本地收藏（已登录时）
		updateLoginState();
		if (AppDataHolder.isLoggedIn(this) && getCollection().deals.size()>0) {
			for (int i = 0; i < getCollection().deals.size(); i++) {
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("pid",
						getCollection().deals.get(i).id));
				SyncFavoriteTask task = new SyncFavoriteTask(this);
				task.execute(parameters);
			}
			clearCollection();
		}
	}
	
	/**
	 * Never returns null: a missing cache entry yields a new, empty CollectionData, so callers can
	 * read deals.size() directly. Each call looks the entry up again.
	 */
	private CollectionData getCollection() {
		CollectionData collection = (CollectionData) DataCache.getInstance(this)
				.get("DataCache.collection");
		if (collection == null) {
			collection = new CollectionData();
		}
		return collection;
	}
	
	/**
	 * After removal, the next getCollection returns an empty collection.
	 */
	private void clearCollection() {
		DataCache.getInstance(MyActivity.this).remove(
				"DataCache.collection");
	}

	/**
	 * Reverses the loading state set by updateLoginState: the spinners go away and the count
	 * views, including lottery, become visible.
	 */
	private void applyCounterVisibility() {
		lotteryCountView.setVisibility(View.VISIBLE);
		couponProgress.setVisibility(View.GONE);
		favoriteProgress.setVisibility(View.GONE);
		couponCountView.setVisibility(View.VISIBLE);
		paidOrderCountView.setVisibility(View.VISIBLE);
		favoriteCountView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing when logged out. Otherwise it repaints the logged-in panel from stored data and
	 * starts a UserInfoTask; it runs on every onResume.
	 */
	public void refreshUserInfo() {
		if (AppDataHolder.isLoggedIn(this)) {
			updateLoginState();
			new UserInfoTask(this).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK, user info is fetched again only if now logged in. syncCollection runs
		// either way and uploads local favorites only when logged in.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// 登录成功
			if (AppDataHolder.isLoggedIn(this)) {
				new UserInfoTask(this).execute();
			}
			syncCollection();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by view identity. Coupons, orders, lottery, check-in and score mall
		// require login and otherwise call startLogin. The account row, favorites and both scan
		// rows open without a check.
		if (v == loginButton) {
			// 未登录
			AppUtils.startLogin(this);
		} else if (v == loggedInContainer) {
			/** 已登录，编辑帐户 */
			AppUtils.startAccount(this);
		} else if (v == couponContainer) {
			/** 优惠券 */
			if (!AppDataHolder.isLoggedIn(this)) {
				AppUtils.startLogin(this);
			} else {
				AppUtils.startCoupons(this);
			}
		} else if (v == favoriteContainer) {
			/** 收藏团购 */
			AppUtils.startFavorites(this);
		} else if (v == orderContainer) {
			/** 团购券*/
			if (AppDataHolder.isLoggedIn(this)) {
				startActivity(new Intent(this, OrderListTabActivity.class));
			} else {
				AppUtils.startLogin(this);
			}
		} else if (v == qrScanningContainer) {
			/** 二维码扫描*/
			AppUtils.startQrScan(this);
		} else if (v == wapScanningContainer) {
			/** wap扫码验证*/
			Intent intent = new Intent(MyActivity.this,
					VerifyCouponActivity.class);
			startActivity(intent);
		} else if (v == lotteryContainer) {
			/** 抽奖 */
			if (AppDataHolder.isLoggedIn(this)) {
				AppUtils.startLottery(this);
			} else {
				AppUtils.startLogin(this);
			}
		} else if (v == signContainer) {
			/** 签到领积分 */
			if (AppDataHolder.isLoggedIn(this)) {
				// 签到
				SignTask task = new SignTask(this);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("id",
						AppDataHolder.getInstance(this).userId));
				task.execute(parameters);
			} else {
				AppUtils.startLogin(this);
			}
		} else if (v == scoreMallContainer) {
			if (AppDataHolder.isLoggedIn(this)) {
				Intent intent = new Intent(MyActivity.this,
						GeneralWebView.class);
				intent.putExtra("com.garbenia.tg.intent.extra.EXTRA_TITLE",
						getString(R.string.score_mall));
				// The token is appended at click time, as for the seller receipt page.
				intent.putExtra("com.garbenia.tg.intent.extra.EXTRA_URL",
						"http://tg.shop.example/index.php?mod=creditmall&code=goods&op=list&3g=1&appcode=YOUR_APPCODE&token="
								+ SessionManager.getInstance(this).getToken());
				startActivity(intent);
			} else
				AppUtils.startLogin(this);
		}
		// Every click, matched or not, is also passed to the superclass handler.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.fragment_user_main);
		setTopTitle(R.string.menu_user);
		initViews();
		updateLoginState();
		// The receiver is registered here and unregistered in onDestroy, so it is active for the
		// whole life of the activity.
		collectionReceiver = new CollectionReceiver(this);
		registerReceiver(collectionReceiver, new IntentFilter("com.garbenia.tg.action.ACTION_CHANGE_COLLECTION"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(collectionReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back asks for exit confirmation instead of finishing, and the event is reported as
		// consumed. Other keys get the default handling.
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
		// Refreshes user data every time the tab becomes visible again, including on return from
		// the login or account screens.
		refreshUserInfo();
	}
}
