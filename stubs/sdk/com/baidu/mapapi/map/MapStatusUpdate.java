// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus change; // unset parts are kept by BaiduMap
	MapStatusUpdate(MapStatus change) { this.change = change; }
}
