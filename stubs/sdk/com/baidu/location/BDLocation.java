// Stand-in for Baidu location SDK, not the real one: uses LocationManager/Geocoder.
package com.baidu.location;

public class BDLocation {
	private final double lat, lng;
	private final float radius;
	private final String addr, city;
	private final int type;
	/**
	 * Fields are fixed at construction; the SDK class also offers setters.
	 */
	public BDLocation(double lat, double lng, float radius, String addr, String city, int type) {
		this.lat = lat; this.lng = lng; this.radius = radius; this.addr = addr; this.city = city; this.type = type;
	}
	public double getLatitude() { return lat; }
	public double getLongitude() { return lng; }
	public float getRadius() { return radius; }
	public String getAddrStr() { return addr; }
	public String getCity() { return city; }
	public int getLocType() { return type; } // 61 fix, 62 none
}
