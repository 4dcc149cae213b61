// Stand-in for Baidu location SDK, not the real one: uses LocationManager/Geocoder.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps, needAddress;
	String coorType;
	int scanSpan;
	public void setOpenGps(boolean b) { openGps = b; }
	public void setCoorType(String s) { coorType = s; }
	public void setIsNeedAddress(boolean b) { needAddress = b; }
	public void setScanSpan(int ms) { scanSpan = ms; }
}
