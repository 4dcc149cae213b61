// Stand-in for Baidu location SDK, not the real one: uses LocationManager/Geocoder.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
