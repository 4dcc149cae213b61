// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus s) { return new MapStatusUpdate(s); }
	public static MapStatusUpdate newLatLng(LatLng t) { return new MapStatusUpdate(new MapStatus(t, Float.NaN)); }
}
