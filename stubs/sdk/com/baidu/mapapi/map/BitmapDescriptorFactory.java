// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int id) { return new BitmapDescriptor(id, null); }
	public static BitmapDescriptor fromView(View v) { return new BitmapDescriptor(0, v); }
}
