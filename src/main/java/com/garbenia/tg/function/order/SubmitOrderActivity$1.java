package com.garbenia.tg.function.order;

import android.view.View;
import android.widget.RadioButton;

import com.garbenia.tg.R;

import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.DiscountItem;

class SubmitOrderActivity$1 implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  SubmitOrderActivity$1(SubmitOrderActivity paramSubmitOrderActivity)
  {
    this.activity = paramSubmitOrderActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    RadioButton localRadioButton = (RadioButton)paramView.findViewById(R.id.checked);
    if (!localRadioButton.isChecked())
    {
      Iterator localIterator1 = this.activity.discountRadios.iterator();
      while (localIterator1.hasNext())
      {
        RadioButton localRadio = (RadioButton)localIterator1.next();
        localRadio.setChecked(false);
      }
    }
    else
    {
      this.activity.promotionsText.setVisibility(8);
      localRadioButton.setChecked(false);
      this.activity.discountAmount = 0.0D;
      this.activity.discountCuts = "";
      this.activity.updateSubtotal(SubmitOrderActivity.getGoodsNumCount(this.activity).getNum());
      return;
    }
    localRadioButton.setChecked(true);
    this.activity.promotionsText.setVisibility(0);
    DiscountItem localDiscountItem = (DiscountItem)paramView.getTag();
    this.activity.discountAmount = localDiscountItem.amount;
    this.activity.promotionsText.setText("(已优惠" + AppUtils.formatPrice("" + SubmitOrderActivity.getDiscountAmount(this.activity)) + "元)");
    this.activity.discountCuts = localDiscountItem.id;
    this.activity.updateSubtotal(SubmitOrderActivity.getGoodsNumCount(this.activity).getNum());
  }
}
