/*
 * Builds the order-submission screen for one Deal and computes its live subtotal. The subtotal is
 * unit price times quantity, plus any selected option prices, minus the chosen discount. onCreate
 * reads the deal, binds the views and starts loading the user; later steps such as updateDeal,
 * setupGoods and updatePhone run through static wrappers that helper tasks and listeners call with
 * this activity. Shared state such as attrSelections, typeMoneyViews, discountAmount and
 * discountCuts is read and written both here and through those accessors. Submitting goes
 * handleAction(5), then checkBeforeSubmit, which opens a phone-binding prompt, a phone validation
 * task for prize deals, or submitOrder, which posts form pairs through SubmitOrderTask.
 */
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
import android.widget.Toast;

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
    /**
     * Holds one radio per displayed discount row; it is rebuilt in updateDealViews and walked by
     * DiscountClickListener to clear the other choices.
     */
    List<RadioButton> discountRadios;

    TextView promotionsText;

    /**
     * Subtracted from every subtotal; 0 means no discount is applied.
     */
    double discountAmount = 0.00;

    /**
     * Id of the chosen discount, sent as the "cuts" parameter; it is empty when none is chosen.
     */
    String discountCuts = "";

    private ScrollView scrollView;

    private LinearLayout buyLayout;
    private LinearLayout changePhoneLayout;
    private TextView orderLabel;
    private View promotionsContainer;
    private TextView dealPrice;
    private LinearLayout stuffTypeLayout;

    /**
     * Chosen option per stuff type. Nothing in this class adds entries; callers fill it through
     * getAttrSelections, and updateSubtotal and submitOrder read it.
     */
    private HashMap<StuffType, StuffOption> attrSelections;

    /**
     * Price label per stuff type id. updateSubtotal writes into it for per-unit options with a
     * positive price, so an entry must exist for any such type.
     */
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

    public static Deal setDeal(SubmitOrderActivity activity, Deal deal) {
        activity.deal = deal;
        return deal;
    }

    /**
     * Keeps list order, so spinner position n names the option at index n of the same list.
     */
    private static List<String> getTypeNames(List<StuffOption> typeOptions) {
        ArrayList<String> names = new ArrayList<String>();
        for (StuffOption option : typeOptions) {
            names.add(option.name);
        }
        return names;
    }

    /**
     * Both maps are created here, before any view callback can reach them. Change-phone stays
     * disabled until updatePhoneViews has seen the user's data.
     */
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

    /**
     * Prize deals have a fixed quantity of 1 and never create goodsNumCount, so it stays null for
     * them. Every use of it below sits on a non-prize path.
     */
    private void setupGoodsView() {
        if (this.deal.type.equals("prize")) {
            findViewById(R.id.deal_num_prize)
                    .setVisibility(View.VISIBLE);
            this.phoneLabel.setText(getString(R.string.prize_bind_phone_lab));
            updateSubtotal(1);
        } else {
            // The counter receives the unit price and this activity as its OrderCallback, so
            // quantity changes come back through updateSubtotal and showSubtotal.
            this.goodsNumCount = new GoodsNumCountView(this, this.deal.price);
            this.goodsNumCount.setCallback(this);
            this.goodsNumCount.setLimits(this.deal.stock, this.deal.minNum,
                    this.deal.maxNum);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Places the counter below the price separator and to the right of the quantity label,
            // inside buyLayout.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.deal_price_sep);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.deal_num_lab);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
            this.goodsNumCount.setLayoutParams(layoutParams);
            this.buyLayout.addView(this.goodsNumCount);
            // The type pickers appear only for "stuff" deals that actually define types.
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

    /**
     * Builds one labelled spinner per stuff type in deal order and appends each to
     * stuffTypeLayout.
     */
    private void setupStuffTypes() {
        for (int i = 0; i < this.deal.stuffTypes.size(); i++) {
            // optional types get a leading "none" entry
            if (!this.deal.stuffTypes.get(i).required) {
                // The prepended entry has id "-1" and price 0, so picking it adds nothing to the
                // subtotal. Because it sits at index 0, it becomes the spinner's first item.
                StuffOption noneOption = new StuffOption(
                        "-1", "0", "不选择",
                        Double.valueOf(0.0D), Boolean.valueOf(false));
                this.deal.stuffTypes.get(i).options.add(0, noneOption);
            }
            View typeView = LayoutInflater.from(this).inflate(
                    R.layout.stuff_type_item, null);
            typeView
                    .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) typeView.findViewById(R.id.deal_type_sub_lab))
                    .setText(this.deal.stuffTypes.get(i).name);
            Spinner stuffTypeSpinner = ((Spinner) typeView.findViewById(R.id.deal_type_sub_spi));
            stuffTypeSpinner.setAdapter(createTypeAdapter(this.deal.stuffTypes
                    .get(i).options));
            // The plain tag is the type's index in deal.stuffTypes. The keyed tag carries that
            // row's price label, so the selection listener can find both from the spinner alone.
            stuffTypeSpinner.setTag(Integer.valueOf(i));
            stuffTypeSpinner.setTag(R.id.type_lab_tag,
                    typeView.findViewById(R.id.deal_type_sub_money));
            stuffTypeSpinner
                    .setOnItemSelectedListener(new StuffTypeSelectedListener(
                            this));
            this.stuffTypeLayout.addView(typeView);
        }
    }

    /**
     * Checks the quantity box before sending anything: a missing box, blank text or exactly "0"
     * after trimming only shows a toast.
     */
    private void submitOrder() {
        if ((this.goodsNumCount.numEdit == null)
                || (this.goodsNumCount.numEdit.getText().toString().trim()
                        .equals(""))
                || (this.goodsNumCount.numEdit.getText().toString().trim()
                        .equals("0"))) {
            AppUtils.showToast(this, "请输入正确的购买数量", Toast.LENGTH_SHORT);
        } else {
            showLoading();
            // The form always carries product, cuts and amount; cuts is an empty string when no
            // discount is chosen.
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("product", this.deal.id));
            params.add(new BasicNameValuePair("cuts", this.discountCuts));
            params.add(new BasicNameValuePair("amount",
                    this.goodsNumCount.numEdit.getText().toString()));
            if ((this.deal.type.equals("stuff"))
                    && (this.attrSelections.size() > 0)) {
                StringBuilder attrs = new StringBuilder();
                // Each pair is typeId:optionId. HashMap key order is unspecified, so the pairs
                // don't follow deal order.
                for (StuffType stuffType : this.attrSelections.keySet()) {
                    attrs
                            .append(stuffType.id
                                    + ":"
                                    + this.attrSelections
                                            .get(stuffType).id
                                    + "%7C");
                }
                // drop the trailing "%7C" separator
                String str = attrs.toString();
                // The separator is three characters, so two selections built as a:1%7Cb:2%7C
                // become a:1%7Cb:2.
                str = str.substring(0, str.length() - 3);
                params
                        .add(new BasicNameValuePair("attrs", str));
            }
            new SubmitOrderTask(this)
                    .execute(new List[] { params });
        }
    }

    /**
     * Assumes AppDataHolder already holds a user; handleAction checks this before calling. Prize
     * deals are checked against prizePhone and then validated by a task with the deal id. Other
     * deals need phone and go straight to submitOrder. A missing number shows the bind prompt
     * instead.
     */
    private void checkBeforeSubmit() {
        AppDataStore userInfo = AppDataHolder
                .getInstance(this);
        if (this.deal.type.equals("prize")) {
            if (userInfo.prizePhone == null)
                this.bindPhoneDialog.show();
            else
                new ValidatePhoneTask(this, this)
                        .execute(new String[] { this.deal.id });
        } else if (userInfo.phone == null)
            this.bindPhoneDialog.show();
        else
            submitOrder();
    }

    /**
     * With no stored user it defers to handleNoUser; otherwise it fetches user info for this deal
     * in the background, with this activity as the callback.
     */
    private void loadUserInfo() {
        if (AppDataHolder.getInstance(this) == null)
            handleNoUser();
        else
            new LoadUserInfoTask(this, this)
                    .execute(new String[] { this.deal.id });
    }

    /**
     * Fills the title and price, then builds the discount list only for non-prize deals that have
     * discounts. setupDiscounts reads goodsNumCount, so setupGoodsView must already have run.
     */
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

    /**
     * Rows are rebuilt from scratch and only available discounts are shown. The counter i stays 1
     * until the first available discount, which is preselected. For example, with [unavailable A,
     * available B worth 5, available C worth 3], B starts checked with discountAmount 5, and C is
     * listed unchecked.
     */
    private void setupDiscounts() {
        this.promotionsSubContainer.removeAllViews();
        int i = 1;
        for (DiscountItem discountItem : this.deal.discounts) {
            if (discountItem.available) {
                View discountView = LayoutInflater.from(this).inflate(
                        R.layout.choice_discount, null);
                ((TextView) discountView.findViewById(R.id.discount))
                        .setText(discountItem.text);
                // The row's tag holds its DiscountItem, which DiscountClickListener reads back
                // when the row is tapped.
                discountView.setTag(discountItem);
                discountView.setOnClickListener(new DiscountClickListener(this));
                // the first available discount is preselected
                if (i != 0) {
                    i = 0;
                    this.discountAmount = discountItem.amount;
                    this.discountCuts = discountItem.id;
                    this.promotionsText.setVisibility(View.VISIBLE);
                    this.promotionsText
                            .setText("(已优惠" + this.discountAmount
                                    + "元)");
                    ((RadioButton) discountView.findViewById(R.id.checked))
                            .setChecked(true);
                    updateSubtotal(this.goodsNumCount.getNum());
                }
                this.discountRadios.add((RadioButton) discountView
                        .findViewById(R.id.checked));
                this.promotionsSubContainer.addView(discountView);
            }
        }
    }

    /**
     * Does nothing while no user is stored, so the content stays hidden and the loading indicator
     * stays on. Once a user exists, it reveals the form and chooses which phone controls to show.
     */
    private void updatePhoneViews() {
        AppDataStore userInfo = AppDataHolder
                .getInstance(this);
        if (userInfo != null) {
            this.scrollView.setVisibility(View.VISIBLE);
            if (this.deal != null) {
                if (this.deal.type.equals("prize")) {
                    // Prize deals use a separate prize phone. Once it is bound, it is shown masked
                    // and can't be changed here.
                    if (userInfo.prizePhone != null) {
                        this.bindPhone.setVisibility(View.GONE);
                        this.changePhoneLayout.setEnabled(false);
                        this.phoneText.setText(AppUtils
                                .maskPhone(userInfo.prizePhone));
                    } else {
                        this.changePhoneLayout.setEnabled(true);
                        this.bindPhone.setVisibility(View.VISIBLE);
                    }
                } else if (userInfo.phone != null) {
                    this.changePhoneLayout.setEnabled(true);
                    this.bindPhone
                            .setText(getString(R.string.buy_bind_new_phone_lab));
                    this.bindPhone.setVisibility(View.VISIBLE);
                    this.phoneText.setText(AppUtils
                            .maskPhone(userInfo.phone));
                } else {
                    this.changePhoneLayout.setEnabled(true);
                    this.bindPhone.setVisibility(View.VISIBLE);
                }
            }
            hideLoading();
        }
    }

    /**
     * Opens the prize or the normal binding screen to match the deal type; with no deal it does
     * nothing.
     */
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
    protected void handleAction(int action) {
        // Action 4 closes the screen. Action 5 submits when a user is already stored, and
        // otherwise loads the user first.
        if (action == 4) {
            finish();
        } else if (action == 5) {
            if (AppDataHolder.getInstance(this) != null) {
                checkBeforeSubmit();
            } else {
                loadUserInfo();
            }
        }
    }

    /**
     * Each accessor returns the live field itself, so entries a caller puts into this map are what
     * updateSubtotal reads next.
     */
    public static HashMap getTypeMoneyViews(
            SubmitOrderActivity activity) {
        return activity.typeMoneyViews;
    }

    public static void checkSubmit(SubmitOrderActivity activity) {
        activity.checkBeforeSubmit();
    }

    public static void hideLoading(SubmitOrderActivity activity) {
        activity.hideLoading();
    }

    public static void setupGoods(SubmitOrderActivity activity) {
        activity.setupGoodsView();
    }

    public static void openBinding(SubmitOrderActivity activity) {
        activity.openPhoneBinding();
    }

    @Override
    public void showSubtotal(String text) {
        this.subtotal.setText(text);
    }

    /**
     * Prices go through BigDecimal built from their decimal strings, so 19.9 × 3 gives exactly
     * 59.7 instead of the double product 59.699999999999996.
     */
    @Override
    public void updateSubtotal(int num) {
        BigDecimal unitPrice = new BigDecimal(
                Double.toString(this.deal.price));
        BigDecimal count = new BigDecimal(
                Integer.toString(num));
        double total;
        double optionsTotal;
        int j;
        BigDecimal optionPrice;
        // Only "stuff" deals with types add option prices. Every other case is unit price × num −
        // discount.
        if (this.deal.type.equals("stuff")) {
            if (this.deal.stuffTypes.size() > 0) {
                optionsTotal = 0;
                for (j = 0; j < this.deal.stuffTypes.size(); j++) {
                    if (this.attrSelections
                            .containsKey(this.deal.stuffTypes.get(j))) {
                        // per-unit options scale with the count, others are added once
                        if (this.attrSelections
                                .get(this.deal.stuffTypes.get(j))
                                .perUnit) {
                            optionPrice = new BigDecimal(
                                    Double.toString(this.attrSelections
                                            .get(this.deal.stuffTypes.get(j))
                                            .price));
                            // The label is updated only for options with a positive price, so a
                            // 0-priced choice leaves its label as it was.
                            if (this.attrSelections
                                    .get(this.deal.stuffTypes.get(j)).price > 0.0D) {
                                this.typeMoneyViews.get(this.deal.stuffTypes
                                        .get(j).id)
                                        .setText(AppUtils
                                                .formatPrice(optionPrice
                                                        .multiply(count)
                                                        .doubleValue()
                                                        + "元"));
                            }
                            optionsTotal += optionPrice
                                    .multiply(count)
                                    .doubleValue();
                        } else {
                            optionsTotal += this.attrSelections
                                    .get(this.deal.stuffTypes.get(j))
                                    .price;
                        }
                    }
                }
                total = unitPrice.multiply(
                        count).doubleValue()
                        + optionsTotal - this.discountAmount;
                this.subtotal.setText(AppUtils.formatPrice("" + total) + "元");
            } else {
                total = unitPrice.multiply(
                        count).doubleValue()
                        - this.discountAmount;
                this.subtotal.setText(AppUtils.formatPrice("" + total) + "元");
            }
        } else {
            total = unitPrice.multiply(
                    count).doubleValue()
                    - this.discountAmount;
            this.subtotal.setText(AppUtils.formatPrice("" + total) + "元");
        }
    }

    public static void showLoading(SubmitOrderActivity activity) {
        activity.showLoading();
    }

    public static void showMessage(SubmitOrderActivity activity,
            String message) {
        activity.showMessage(message);
    }

    public static void updatePhone(SubmitOrderActivity activity) {
        activity.updatePhoneViews();
    }

    public static void updateDeal(SubmitOrderActivity activity) {
        activity.updateDealViews();
    }

    public static HashMap getAttrSelections(
            SubmitOrderActivity activity) {
        return activity.attrSelections;
    }

    public static GoodsNumCountView getGoodsNumCount(
            SubmitOrderActivity activity) {
        return activity.goodsNumCount;
    }

    public static Deal getDeal(SubmitOrderActivity activity) {
        return activity.deal;
    }

    /**
     * BaseActivity's reload hook simply reruns the user load.
     */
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
        // The deal is set only when the extra is present; many later steps dereference it without
        // a check.
        if(getIntent().getSerializableExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL")!=null){
            this.deal = (Deal) getIntent().getSerializableExtra(
                    "com.garbenia.tg.intent.extra.EXTRA_DEAL");
        }
        // Views and maps are bound before loadUserInfo, so any callback it triggers finds them
        // ready.
        initViews();
        loadUserInfo();
    }

	@Override
	protected void onPause() {
		super.onPause();
        // Umeng analytics needs matching onPause and onResume calls to track each screen session.
        MobclickAgent.onPause(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this); 
	}

    /**
     * Lets at most one discount be active at a time. Tapping the checked row turns the discount
     * off.
     */
    static class DiscountClickListener implements View.OnClickListener
    {
        final SubmitOrderActivity activity;

        DiscountClickListener(SubmitOrderActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.checked);
            // Tapping an unchecked row clears every radio before this one is checked, so no
            // earlier choice stays checked alongside it.
            if (!radioButton.isChecked())
            {
                for (RadioButton radio : this.activity.discountRadios)
                {
                    radio.setChecked(false);
                }
            }
            else
            {
                // Deselecting resets discountAmount to 0 and cuts to empty, then recomputes the
                // subtotal. For example, tapping a checked discount worth 3 raises the subtotal by
                // 3.
                this.activity.promotionsText.setVisibility(View.GONE);
                radioButton.setChecked(false);
                this.activity.discountAmount = 0.0D;
                this.activity.discountCuts = "";
                this.activity.updateSubtotal(SubmitOrderActivity.getGoodsNumCount(this.activity).getNum());
                return;
            }
            // Selecting copies the row's amount and id into the activity, so both the next
            // subtotal and the submitted cuts use this discount.
            radioButton.setChecked(true);
            this.activity.promotionsText.setVisibility(View.VISIBLE);
            DiscountItem discountItem = (DiscountItem) view.getTag();
            this.activity.discountAmount = discountItem.amount;
            this.activity.promotionsText.setText("(已优惠" + AppUtils.formatPrice("" + this.activity.discountAmount) + "元)");
            this.activity.discountCuts = discountItem.id;
            this.activity.updateSubtotal(SubmitOrderActivity.getGoodsNumCount(this.activity).getNum());
        }
    }
}
