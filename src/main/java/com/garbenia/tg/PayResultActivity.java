/*
 * Shows the outcome of a payment for the Order and Deal passed in the launching intent, and
 * decides what the main button does. onCreate reads order, deal, result type and stream before
 * initViews and showResult run. showResult branches on resultType: 1 submits the order id and
 * stream with PayResultSubmitTask, 8 shows an order-submitted message directly, and any other
 * value starts PayStatusTask behind a progress dialog and broadcasts a deal-success action. The
 * views, dialog, order, deal and resultAction are exposed through static accessors to code outside
 * the class.
 */
package com.garbenia.tg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.Deal;
import unnamed.Order;
import unnamed.PayResultSubmitTask;
import unnamed.PayStatusTask;

/**
 * 支付结果
 * 
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener{

	private View contentView;

	private TextView resultView;

	private TextView orderTitleView;

	private TextView orderIdView;

	private Button actionButton;

	private Button backToDealButton;

	private ProgressDialog progressDialog;

	/**
	 * Set from intent extras in onCreate. showResult reads fields of both deal and order, so the
	 * launching intent must supply them.
	 */
	private Deal deal;

	private Order order;

	// 当actionButton被点击时执行的操作
	// 0:查看团购券，1:关闭本页，2:查看我的订单
	private int resultAction = 0;

	/**
	 * Read from the TYPE extra with default 0. Any value other than 1 or 8 falls into the
	 * status-check branch.
	 */
	private int resultType;

	/**
	 * Replaced in onCreate by the ARG1 extra and sent as the stream parameter only when resultType
	 * is 1.
	 */
	private String stream = "";
	
	private void initViews() {
		contentView = findViewById(R.id.content);
		resultView = (TextView) findViewById(R.id.result);
		orderTitleView = (TextView) findViewById(R.id.order_title);
		orderIdView = (TextView) findViewById(R.id.order_id);
		actionButton = (Button) findViewById(R.id.btn);
		actionButton.setOnClickListener(this);
		//返回重新购买
		backToDealButton = (Button) findViewById(R.id.btn_back_to_deal);
		backToDealButton.setOnClickListener(this);
		//加载
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
	}

	/**
	 * Deal type "stuff" sets action 2 (order detail); any other type sets action 0 (coupons). The
	 * resultType branch below then decides what is shown and which task runs.
	 */
	private void showResult() {
		if (deal.type.equals("stuff")) {
			// 商品类付款成功后跳转到我的订单
			resultAction = 2;
			resultView.setText("支付成功，请等待卖家发货");
			actionButton.setText("查看我的订单");
		} else {
			resultAction = 0;
			actionButton.setText("查看我的" + AppConfig.couponName + "券");
		}

		// The content stays invisible while the submit task runs; getContentView exposes the view
		// so it can be shown later.
		if (resultType == 1) {
			contentView.setVisibility(View.INVISIBLE);
			PayResultSubmitTask payResultSubmitTask = new PayResultSubmitTask(this);
			List<NameValuePair> content = new ArrayList<NameValuePair>();
			content.add(new BasicNameValuePair("order", order.orderId));// 订单ID
			content.add(new BasicNameValuePair("stream", stream));// 流水
			payResultSubmitTask.execute(content);
		} else if (resultType == 8) {
			actionButton.setText("查看我的订单");
			resultView.setText("订单已经提交，我们会尽快为您发货");
			((TextView) findViewById(R.id.result_unknown_tips))
					.setText("为保证您顺利收货，请保持下单电话通畅");
			contentView.setVisibility(View.VISIBLE);
		} else {
			// 检测支付结果
			contentView.setVisibility(View.INVISIBLE);
			// The dialog is non-cancelable, so it stays up until code holding it through
			// getProgressDialog dismisses it.
			progressDialog.setMessage("正在检测支付结果，请稍后");
			progressDialog.show();

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair(
					"order", order.orderId));
			PayStatusTask payStatusTask = new PayStatusTask(this);
			payStatusTask.execute(parameters);
			// The success broadcast is sent right after the status task starts, without waiting
			// for its answer.
			Intent intent = new Intent();
			intent.setAction("com.garbenia.tg.action.ACTION_DEAL_SUCC");
			sendBroadcast(intent);
		}
		// Title and order id are filled in on every branch.
		orderTitleView.setText(deal.title);
		orderIdView.setText(order.orderId);
	}
	
	public static Deal getDeal(PayResultActivity activity) {
		return activity.deal;
	}
	
	public static Order getOrder(PayResultActivity activity) {
		return activity.order;
	}
	
	public static Button getActionButton(PayResultActivity activity) {
		return activity.actionButton;
	}
	
	public static TextView getResultView(PayResultActivity activity) {
		return activity.resultView;
	}
	
	public static View getContentView(PayResultActivity activity) {
		return activity.contentView;
	}
	
	public static int getResultType(PayResultActivity activity) {
		return activity.resultType;
	}
	
	/**
	 * Returns the value it stored, so a caller can set it and use it in one expression.
	 */
	public static int setResultAction(PayResultActivity activity, int resultAction) {
		activity.resultAction = resultAction;
		return resultAction;
	}
	
	public static ProgressDialog getProgressDialog(PayResultActivity activity) {
		return activity.progressDialog;
	}

	@Override
	protected void handleKey(int keyCode) {
		
	}

	@Override
	public void onClick(View v) {
		// resultAction selects the button's effect; values outside 0–2 do nothing. Every click is
		// also passed to the superclass.
		if (v == backToDealButton) {
			AppUtils.backToDeal(PayResultActivity.this);
		} else if (v == actionButton) {
			switch (resultAction) {
			case 0:
				AppUtils.startDealCoupons(PayResultActivity.this);
				break;
			case 1:
				finish();
				break;
			case 2:
				AppUtils.startOrderDetail(PayResultActivity.this, this.order, true);
				break;
			default:
				break;
			}
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.pay_result_activity);
		//设置顶部标题
		setTopTitle(R.string.pay_result_title);
		//初始化订单信息、交易内容以及支付类型
		if (getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.ORDER") != null) {
			order = (Order) getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.ORDER");
		}
		if (getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL") != null) {
			deal = (Deal) getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL");
		}
		resultType = getIntent().getIntExtra("com.garbenia.tg.intent.extra.TYPE", 0);
		stream = getIntent().getStringExtra("com.garbenia.tg.intent.extra.ARG1");

		initViews();
		showResult();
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
}
