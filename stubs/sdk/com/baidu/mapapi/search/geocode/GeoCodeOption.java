// Stand-in for Baidu map search SDK, not the real one: uses android Geocoder.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city, address;
	public GeoCodeOption city(String c) { city = c; return this; }
	public GeoCodeOption address(String a) { address = a; return this; }
}
