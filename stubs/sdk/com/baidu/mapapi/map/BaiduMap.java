// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

import java.util.*;

public class BaiduMap {
	private final List<Overlay> overlays = new ArrayList<>();
	private MapStatus status = new MapStatus(null, 12f);
	private InfoWindow infoWindow;
	private MyLocationData locationData;
	boolean myLocationEnabled;
	MyLocationConfiguration myLocationConfig;
	BaiduMap() {}
	public void setMyLocationEnabled(boolean b) { myLocationEnabled = b; }
	public void setMyLocationConfigeration(MyLocationConfiguration c) { myLocationConfig = c; }
	public void setMyLocationData(MyLocationData d) { locationData = d; }
	public MyLocationData getLocationData() { return locationData; }
	public MapStatus getMapStatus() { return status; }
	public void setMapStatus(MapStatusUpdate u) {
		MapStatus c = u.change;
		status = new MapStatus(c.target != null ? c.target : status.target, Float.isNaN(c.zoom) ? status.zoom : c.zoom);
	}
	/**
	 * Overlays and the info window are only recorded for tests to read back; unlike the SDK map,
	 * nothing is drawn.
	 */
	public Overlay addOverlay(OverlayOptions o) {
		Overlay overlay = new Overlay(o);
		overlays.add(overlay);
		return overlay;
	}
	public List<Overlay> getOverlays() { return new ArrayList<>(overlays); }
	public void showInfoWindow(InfoWindow w) { infoWindow = w; }
	public InfoWindow getInfoWindow() { return infoWindow; }
	public void clear() { overlays.clear(); infoWindow = null; }
}
