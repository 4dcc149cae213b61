/*
 * A plain GridView: both constructors only pass through, the attribute one allowing use in XML
 * layouts.
 */
package com.garbenia.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DragableGridView extends GridView {
	public DragableGridView(Context context) {
		super(context);
	}

	public DragableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
