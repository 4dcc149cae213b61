/*
 * Purchase-quantity control built in code: a minus button, a numeric field and a plus button in
 * one row. The buttons step the number by one, clamped to the limits from setLimits. Every text
 * change, from a button or from typing, reports the current number to the OrderCallback, so the
 * callback must be set before the text first changes.
 */
package com.garbenia.tg.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.OrderCallback;

// 购买数量：减、输入框、加
public class GoodsNumCountView extends LinearLayout implements View.OnClickListener {
	public EditText numEdit;
	private Button plusButton;
	private OrderCallback callback;
	/**
	 * Starts at 1 and is never below 1 after setLimits.
	 */
	private int min = 1;
	private int max;

	public GoodsNumCountView(Context context, double price) {
		super(context);
		setOrientation(HORIZONTAL);
		Button minusButton = new Button(context);
		minusButton.setText("-");
		minusButton.setOnClickListener(this);
		numEdit = new EditText(context);
		numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		numEdit.setEms(3);
		// 输入的数量也更新小计
		numEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Runs after setText in setNum too, so button presses update the subtotal the same
				// way as typing.
				callback.updateSubtotal(getNum());
			}
		});
		plusButton = new Button(context);
		plusButton.setText("+");
		plusButton.setOnClickListener(this);
		addView(minusButton);
		addView(numEdit);
		addView(plusButton);
	}

	public int getNum() {
		String text = numEdit.getText().toString().trim();
		// An empty field counts as 0; typed numbers are returned as they are, since only setNum
		// clamps.
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	public void setCallback(OrderCallback callback) {
		this.callback = callback;
	}

	// 上限取库存与限购数中较小者（限购数为0表示不限）
	public void setLimits(int stock, int min, int max) {
		// A min below 1 is raised to 1; a max of 0 means no purchase limit, so stock alone caps,
		// e.g. stock 10 and max 3 gives 3, stock 10 and max 0 gives 10. The field then starts at
		// min.
		this.min = Math.max(min, 1);
		this.max = max > 0 ? Math.min(stock, max) : stock;
		setNum(this.min);
	}

	private void setNum(int num) {
		// Clamped to min..max, e.g. with 1..3, 4 becomes 3 and 0 becomes 1; if max is below min,
		// min wins.
		num = Math.max(min, Math.min(max, num));
		numEdit.setText("" + num);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the plus button counts as minus.
		setNum(getNum() + (v == plusButton ? 1 : -1));
	}
}
