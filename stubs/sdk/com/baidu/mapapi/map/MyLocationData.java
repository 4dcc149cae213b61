// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude, longitude;
	public final float accuracy;
	MyLocationData(Builder b) { latitude = b.lat; longitude = b.lng; accuracy = b.acc; }
	public static class Builder {
		private double lat, lng;
		private float acc;
		public Builder latitude(double v) { lat = v; return this; }
		public Builder longitude(double v) { lng = v; return this; }
		public Builder accuracy(float v) { acc = v; return this; }
		public MyLocationData build() { return new MyLocationData(this); }
	}
}
