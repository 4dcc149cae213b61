// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resourceId;
	private final View view;
	BitmapDescriptor(int resourceId, View view) { this.resourceId = resourceId; this.view = view; }
	public View getView() { return view; } // null for a resource
}
