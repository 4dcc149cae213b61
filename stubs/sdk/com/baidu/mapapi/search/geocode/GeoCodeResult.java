// Stand-in for Baidu map search SDK, not the real one: uses android Geocoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final LatLng location;
	private final String address;
	GeoCodeResult(LatLng location, String address, ERRORNO error) { this.location = location; this.address = address; this.error = error; }
	public LatLng getLocation() { return location; }
	public String getAddress() { return address; }
}
