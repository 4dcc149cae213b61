// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	final LocationMode mode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.mode = mode; this.enableDirection = enableDirection; this.customMarker = customMarker;
	}
	public enum LocationMode { NORMAL, FOLLOWING, COMPASS }
}
