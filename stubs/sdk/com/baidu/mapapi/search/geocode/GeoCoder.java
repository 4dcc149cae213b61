// Stand-in for Baidu map search SDK, not the real one: uses android Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.*;
import android.os.*;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import java.util.List;
import java.util.function.Consumer;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;
	private volatile boolean destroyed;
	public static GeoCoder newInstance() { return new GeoCoder(); }
	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) { listener = l; }
	public void destroy() { destroyed = true; }
	public void geocode(GeoCodeOption o) {
		String name = (o.city == null ? "" : o.city) + (o.address == null ? "" : o.address);
		new Thread(() -> {
			Address a = find(null, name);
			GeoCodeResult r = a == null ? new GeoCodeResult(null, null, ERRORNO.RESULT_NOT_FOUND)
					: new GeoCodeResult(new LatLng(a.getLatitude(), a.getLongitude()), a.getAddressLine(0), ERRORNO.NO_ERROR);
			post(l -> l.onGetGeoCodeResult(r));
		}).start();
	}
	public void reverseGeoCode(ReverseGeoCodeOption o) {
		LatLng at = o.location;
		new Thread(() -> {
			Address a = at == null ? null : find(at, null);
			ReverseGeoCodeResult r = new ReverseGeoCodeResult(at, a == null ? null : a.getAddressLine(0),
					a == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
			post(l -> l.onGetReverseGeoCodeResult(r));
		}).start();
	}
	private static Address find(LatLng at, String name) {
		// Every failure, I/O errors and an uninitialised SDKInitializer included, becomes
		// RESULT_NOT_FOUND in this stub, whereas Baidu's SearchResult.ERRORNO also has separate
		// codes such as NETWORK_ERROR.
		try {
			Geocoder g = new Geocoder(SDKInitializer.getContext());
			List<Address> r = at != null ? g.getFromLocation(at.latitude, at.longitude, 1) : g.getFromLocationName(name, 1);
			return r == null || r.isEmpty() ? null : r.get(0);
		} catch (Exception e) { // IOException, or SDKInitializer not called
			return null;
		}
	}
	private void post(Consumer<OnGetGeoCoderResultListener> call) {
		main.post(() -> {
			OnGetGeoCoderResultListener l = listener;
			if (!destroyed && l != null) call.accept(l);
		});
	}
}
