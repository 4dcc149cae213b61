// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final BitmapDescriptor bitmap;
	private final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;
	public InfoWindow(BitmapDescriptor b, LatLng p, int yOffset, OnInfoWindowClickListener l) {
		bitmap = b; position = p; this.yOffset = yOffset; listener = l;
	}
	public BitmapDescriptor getBitmapDescriptor() { return bitmap; }
	public LatLng getPosition() { return position; }
	public interface OnInfoWindowClickListener { void onInfoWindowClick(); }
}
