// Stand-in for Baidu map SDK, not the real one: keeps state, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target; // null: not set
	public final float zoom;    // NaN: not set
	MapStatus(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }
	public static class Builder {
		private LatLng target;
		private float zoom = Float.NaN;
		public Builder zoom(float z) { zoom = z; return this; }
		public Builder target(LatLng t) { target = t; return this; }
		public MapStatus build() { return new MapStatus(target, zoom); }
	}
}
