// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();
	public MapView(Context c) { super(c); }
	public MapView(Context c, AttributeSet a) { super(c, a); }
	public BaiduMap getMap() { return map; }
	public void showZoomControls(boolean b) {}
	public void showScaleControl(boolean b) {}
	public void onDestroy() {}
	public void onPause() {}
	public void onResume() {}
}
