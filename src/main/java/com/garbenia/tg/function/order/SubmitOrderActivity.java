package com.garbenia.tg.function.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbenia.tg.BaseActivity;
import com.garbenia.tg.R;
import com.garbenia.tg.common.views.GoodsNumCountView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unnamed.AppDataHolder;
import unnamed.AppDataStore;
import unnamed.AppUtils;
import unnamed.BindPhoneDialogListener;
import unnamed.ChangePhoneClickListener;
import unnamed.Deal;
import unnamed.DiscountItem;
import unnamed.LoadUserInfoTask;
import unnamed.OrderCallback;
import unnamed.StuffOption;
import unnamed.StuffType;
import unnamed.StuffTypeSelectedListener;
import unnamed.SubmitClickListener;
import unnamed.SubmitOrderTask;
import unnamed.ValidatePhoneTask;

@SuppressLint("InlinedApi")
public class SubmitOrderActivity extends BaseActivity implements OrderCallback {
    List<RadioButton> discountRadios;

    TextView promotionsText;

    double discountAmount = 0.00;

    String discountCuts = "";

    private ScrollView scrollView;

    private LinearLayout buyLayout;
    private LinearLayout changePhoneLayout;
    private TextView orderLabel;
    private View promotionsContainer;
    private TextView dealPrice;
    private LinearLayout stuffTypeLayout;

    private HashMap<StuffType, StuffOption> attrSelections;

    private HashMap<String, TextView> typeMoneyViews;

    private LinearLayout promotionsSubContainer;

    private GoodsNumCountView goodsNumCount;
    private TextView subtotal;
    private TextView phoneText;
    private Button submitButton;
    private Dialog bindPhoneDialog;

    private TextView phoneLabel;
    private Deal deal;
    private TextView bindPhone;

    public static Deal setDeal(SubmitOrderActivity paramDeal, Deal paramString) {
        paramDeal.deal = paramString;
        return paramString;
    }

    private static List<String> getTypeNames(List<StuffOption> typeOptions) {
        ArrayList<String> localArrayList = new ArrayList<String>();
        for (StuffOption dealType : typeOptions) {
            localArrayList.add(dealType.name);
        }
        return localArrayList;
    }

    private void initViews() {
        this.attrSelections = new HashMap<StuffType, StuffOption>();
        this.typeMoneyViews = new HashMap<String, TextView>();
        this.scrollView = ((ScrollView) findViewById(R.id.buy_root));
        this.buyLayout = ((LinearLayout) findViewById(R.id.rl_buy));
        this.changePhoneLayout = ((LinearLayout) findViewById(R.id.change_phone));
        this.changePhoneLayout
                .setOnClickListener(new ChangePhoneClickListener(this));
        this.changePhoneLayout.setEnabled(false);
        this.orderLabel = ((TextView) findViewById(R.id.order_label));
        this.promotionsContainer = findViewById(R.id.promotions_container);
        this.promotionsText = ((TextView) findViewById(R.id.promotionsed));
        this.dealPrice = ((TextView) findViewById(R.id.deal_price));
        this.subtotal = ((TextView) findViewById(R.id.subtotal));
        this.stuffTypeLayout = ((LinearLayout) findViewById(R.id.ll_stuff_type));
        this.promotionsSubContainer = ((LinearLayout) findViewById(R.id.promotions_sub_container));
        this.phoneLabel = ((TextView) findViewById(R.id.phone_lab));
        this.phoneText = ((TextView) findViewById(R.id.phone));
        this.bindPhone = ((TextView) findViewById(R.id.bind_phone));
        this.submitButton = ((Button) findViewById(R.id.submit));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        this.bindPhoneDialog = new AlertDialog.Builder(this)
                .setMessage("请您先绑定手机号")
                .setPositiveButton("确定",
                        new BindPhoneDialogListener(this)).create();
    }

    private void setupGoodsView() {
        if (this.deal.type.equals("prize")) {
            ((TextView) findViewById(R.id.deal_num_prize))
                    .setVisibility(View.VISIBLE);
            this.phoneLabel.setText(getString(R.string.prize_bind_phone_lab));
            updateSubtotal(1);
        } else {
            this.goodsNumCount = new GoodsNumCountView(this, this.deal.price);
            this.goodsNumCount.setCallback(this);
            this.goodsNumCount.setLimits(this.deal.stock, this.deal.minNum,
                    this.deal.maxNum);
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1,
                    -2);
            localLayoutParams.addRule(3, R.id.deal_price_sep);
            localLayoutParams.addRule(1, R.id.deal_num_lab);
            localLayoutParams.addRule(7, -1);
            this.goodsNumCount.setLayoutParams(localLayoutParams);
            this.buyLayout.addView(this.goodsNumCount);
            if ((this.deal.type.equals("stuff"))
                    && (this.deal.stuffTypes.size() > 0)) {
                this.stuffTypeLayout.setVisibility(View.VISIBLE);
                setupStuffTypes();
            }
        }
    }

    private ArrayAdapter<String> createTypeAdapter(List<StuffOption> typeOptions) {
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getTypeNames(typeOptions));
        typeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return typeAdapter;
    }

    private void setupStuffTypes() {
        for (int i = 0; i < this.deal.stuffTypes.size(); i++) {
            // optional types get a leading "none" entry
            if (!this.deal.stuffTypes.get(i).required) {
                StuffOption dealType = new StuffOption(
                        "-1", "0", "不选择",
                        Double.valueOf(0.0D), Boolean.valueOf(false));
                this.deal.stuffTypes.get(i).options.add(0, dealType);
            }
            LayoutInflater localLayoutInflater = LayoutInflater.from(this);
            View localView = localLayoutInflater.inflate(
                    R.layout.stuff_type_item, null);
            localView
                    .setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            ((TextView) localView.findViewById(R.id.deal_type_sub_lab))
                    .setText(this.deal.stuffTypes.get(i).name);
            Spinner stuffTypeSpinner = ((Spinner) localView.findViewById(R.id.deal_type_sub_spi));
            stuffTypeSpinner.setAdapter(createTypeAdapter(this.deal.stuffTypes
                    .get(i).options));
            stuffTypeSpinner.setTag(Integer.valueOf(i));
            stuffTypeSpinner.setTag(R.id.type_lab_tag,
                    localView.findViewById(R.id.deal_type_sub_money));
            stuffTypeSpinner
                    .setOnItemSelectedListener(new StuffTypeSelectedListener(
                            this));
            this.stuffTypeLayout.addView(localView);
        }
    }

    private void submitOrder() {
        if ((this.goodsNumCount.numEdit == null)
                || (this.goodsNumCount.numEdit.getText().toString().trim()
                        .equals(""))
                || (this.goodsNumCount.numEdit.getText().toString().trim()
                        .equals("0"))) {
            AppUtils.showToast(this, "请输入正确的购买数量", 0);
        } else {
            showLoading();
            SubmitOrderTask localSubmitOrderTask = new SubmitOrderTask(this);
            ArrayList<BasicNameValuePair> localArrayList = new ArrayList<BasicNameValuePair>();
            localArrayList.add(new BasicNameValuePair("product", this.deal.id));
            localArrayList.add(new BasicNameValuePair("cuts", this.discountCuts));
            localArrayList.add(new BasicNameValuePair("amount",
                    this.goodsNumCount.numEdit.getText().toString()));
            if ((this.deal.type.equals("stuff"))
                    && (this.attrSelections.size() > 0)) {
                StringBuilder localStringBuilder = new StringBuilder();
                for (StuffType stuffType : this.attrSelections.keySet()) {
                    localStringBuilder
                            .append(stuffType.id
                                    + ":"
                                    + ((StuffOption) this.attrSelections
                                            .get(stuffType)).id
                                    + "%7C");
                }
                // drop the trailing "%7C" separator
                String str = localStringBuilder.toString();
                str = str.substring(0, str.length() - 3);
                localArrayList
                        .add(new BasicNameValuePair("attrs", str));
            }
            localSubmitOrderTask
                    .execute(new List[] { localArrayList });
        }
    }

    private void checkBeforeSubmit() {
        AppDataStore localAppDataHolder = AppDataHolder
                .getInstance(this);
        if (this.deal.type.equals("prize")) {
            if (localAppDataHolder.prizePhone == null)
                this.bindPhoneDialog.show();
            else
                new ValidatePhoneTask(this, this)
                        .execute(new String[] { this.deal.id });
        } else if (localAppDataHolder.phone == null)
            this.bindPhoneDialog.show();
        else
            submitOrder();
    }

    private void loadUserInfo() {
        if (AppDataHolder.getInstance(this) == null)
            handleNoUser();
        else
            new LoadUserInfoTask(this, this)
                    .execute(new String[] { this.deal.id });
    }

    private void updateDealViews() {
        if (this.deal != null) {
            this.orderLabel.setText(this.deal.title);
            this.dealPrice.setText(AppUtils
                    .formatPrice("" + this.deal.price) + "元");
            if ((!this.deal.type.equals("prize"))
                    && (this.deal.discounts.size() > 0)) {
                this.promotionsContainer.setVisibility(View.VISIBLE);
                this.discountRadios = new ArrayList<RadioButton>();
                setupDiscounts();
            }
        }
    }

    private void setupDiscounts() {
        this.promotionsSubContainer.removeAllViews();
        int i = 1;
        for (DiscountItem discountItem : this.deal.discounts) {
            if (discountItem.available) {
                LayoutInflater localLayoutInflater = LayoutInflater.from(this);
                View localView = localLayoutInflater.inflate(
                        R.layout.choice_discount, null);
                ((TextView) localView.findViewById(R.id.discount))
                        .setText(discountItem.text);
                localView.setTag(discountItem);
                localView.setOnClickListener(new SubmitOrderActivity$1(this));
                // the first available discount is preselected
                if (i != 0) {
                    i = 0;
                    this.discountAmount = discountItem.amount;
                    this.discountCuts = discountItem.id;
                    this.promotionsText.setVisibility(View.VISIBLE);
                    this.promotionsText
                            .setText("(已优惠" + this.discountAmount
                                    + "元)");
                    ((RadioButton) localView.findViewById(R.id.checked))
                            .setChecked(true);
                    updateSubtotal(this.goodsNumCount.getNum());
                }
                this.discountRadios.add((RadioButton) localView
                        .findViewById(R.id.checked));
                this.promotionsSubContainer.addView(localView);
            }
        }
    }

    private void updatePhoneViews() {
        AppDataStore appDataHolder = AppDataHolder
                .getInstance(this);
        if (appDataHolder != null) {
            this.scrollView.setVisibility(View.VISIBLE);
            if (this.deal != null) {
                if (this.deal.type.equals("prize")) {
                    if (appDataHolder.prizePhone != null) {
                        this.bindPhone.setVisibility(View.GONE);
                        this.changePhoneLayout.setEnabled(false);
                        this.phoneText.setText(AppUtils
                                .maskPhone(appDataHolder.prizePhone));
                    } else {
                        this.changePhoneLayout.setEnabled(true);
                        this.bindPhone.setVisibility(View.VISIBLE);
                    }
                } else if (appDataHolder.phone != null) {
                    this.changePhoneLayout.setEnabled(true);
                    this.bindPhone
                            .setText(getString(R.string.buy_bind_new_phone_lab));
                    this.bindPhone.setVisibility(View.VISIBLE);
                    this.phoneText.setText(AppUtils
                            .maskPhone(appDataHolder.phone));
                } else {
                    this.changePhoneLayout.setEnabled(true);
                    this.bindPhone.setVisibility(View.VISIBLE);
                }
            }
            hideLoading();
        }
    }

    private void openPhoneBinding() {
        if (this.deal != null) {
            if (this.deal.type.equals("prize")) {
                AppUtils.openPrizeBind(this);
            } else {
                AppUtils.openPhoneBind(this);
            }
          
        }
    }

    @Override
    protected void handleAction(int paramInt) {
        if (paramInt == 4) {
            finish();
        } else if (paramInt == 5) {
            if (AppDataHolder.getInstance(this) != null) {
                checkBeforeSubmit();
            } else {
                loadUserInfo();
            }
        }
    }

    public static HashMap getTypeMoneyViews(
            SubmitOrderActivity paramBuyActivity) {
        return paramBuyActivity.typeMoneyViews;
    }

    public static void checkSubmit(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.checkBeforeSubmit();
    }

    public static void hideLoading(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.hideLoading();
    }

    public static void dismissLoading(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.hideLoading();
    }

    public static void stopLoading(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.hideLoading();
    }

    public static void endLoading(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.hideLoading();
    }

    public static void finishLoading(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.hideLoading();
    }

    public static void setupGoods(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.setupGoodsView();
    }

    public static void openBinding(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.openPhoneBinding();
    }

    @Override
    public void showSubtotal(String paramString) {
        this.subtotal.setText(paramString);
    }

    @Override
    public void updateSubtotal(int paramInt) {
        BigDecimal localBigDecimalDealTotal = new BigDecimal(
                Double.toString(this.deal.price));
        BigDecimal localBigDecimalGoodNum = new BigDecimal(
                Integer.toString(paramInt));
        double d;
        double i;
        int j;
        BigDecimal localBigDecimal2;
        if (this.deal.type.equals("stuff")) {
            if (this.deal.stuffTypes.size() > 0) {
                i = 0;
                for (j = 0; j < this.deal.stuffTypes.size(); j++) {
                    if (this.attrSelections
                            .containsKey(this.deal.stuffTypes.get(j))) {
                        // per-unit options scale with the count, others are added once
                        if (((StuffOption) this.attrSelections
                                .get(this.deal.stuffTypes.get(j)))
                                .perUnit) {
                            localBigDecimal2 = new BigDecimal(
                                    Double.toString(((StuffOption) this.attrSelections
                                            .get(this.deal.stuffTypes.get(j)))
                                            .price
                                            .doubleValue()));
                            if (((StuffOption) this.attrSelections
                                    .get(this.deal.stuffTypes.get(j))).price
                                    .doubleValue() > 0.0D) {
                                ((TextView) this.typeMoneyViews.get(this.deal.stuffTypes
                                        .get(j).id))
                                        .setText(AppUtils
                                                .formatPrice(localBigDecimal2
                                                        .multiply(localBigDecimalGoodNum)
                                                        .doubleValue()
                                                        + "元"));
                            }
                            i = (i + localBigDecimal2
                                    .multiply(localBigDecimalGoodNum)
                                    .doubleValue());
                        } else {
                            i = (i + ((StuffOption) this.attrSelections
                                    .get(this.deal.stuffTypes.get(j)))
                                    .price);
                        }
                    }
                }
                d = localBigDecimalDealTotal.multiply(
                        localBigDecimalGoodNum).doubleValue()
                        + i - this.discountAmount;
                this.subtotal.setText(AppUtils.formatPrice("" + d) + "元");
            } else {
                d = localBigDecimalDealTotal.multiply(
                        localBigDecimalGoodNum).doubleValue()
                        - this.discountAmount;
                this.subtotal.setText(AppUtils.formatPrice("" + d) + "元");
            }
        } else {
            d = localBigDecimalDealTotal.multiply(
                    localBigDecimalGoodNum).doubleValue()
                    - this.discountAmount;
            this.subtotal.setText(AppUtils.formatPrice("" + d) + "元");
        }
    }

    public static void showLoading(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.showLoading();
    }

    public static void showMessage(SubmitOrderActivity paramBuyActivity,
            String paramString) {
        paramBuyActivity.showMessage(paramString);
    }

    public static void updatePhone(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.updatePhoneViews();
    }

    public static void updateDeal(SubmitOrderActivity paramBuyActivity) {
        paramBuyActivity.updateDealViews();
    }

    public static HashMap getAttrSelections(
            SubmitOrderActivity paramBuyActivity) {
        return paramBuyActivity.attrSelections;
    }

    public static GoodsNumCountView getGoodsNumCount(
            SubmitOrderActivity paramBuyActivity) {
        return paramBuyActivity.goodsNumCount;
    }

    public static double getDiscountAmount(SubmitOrderActivity paramBuyActivity) {
        return paramBuyActivity.discountAmount;
    }

    public static Deal getDeal(SubmitOrderActivity paramBuyActivity) {
        return paramBuyActivity.deal;
    }

    @Override
    protected void reloadData() {
        loadUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.buy);
        setRightButtonText(R.string.submit_order);
        setHeaderTitle("提交订单");
        if(getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL")!=null){
            this.deal = (Deal) getIntent().getSerializableExtra(
                    "com.garbenia.tg.intent.extra.EXTRA_DEAL");
        }
        initViews();
        loadUserInfo();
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
