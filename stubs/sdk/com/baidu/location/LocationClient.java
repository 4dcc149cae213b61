// Stand-in for Baidu location SDK, not the real one: uses LocationManager/Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.*;
import android.os.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context ctx;
	private final LocationManager lm;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private LocationListener updates;
	private volatile boolean started;
	public LocationClient(Context c) {
		ctx = c;
		lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
	}
	public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
	/**
	 * This stub stores coorType, openGps and scanSpan but ignores them, and only needAddress
	 * changes its behaviour; start reports one location per call, unlike the Baidu client, which
	 * repeats every scanSpan milliseconds.
	 */
	public void setLocOption(LocationClientOption o) { option = o; }
	public boolean isStarted() { return started; }
	public void stop() { started = false; removeUpdates(); }
	public void start() {
		removeUpdates();
		started = true;
		for (String p : new String[] {"gps", "network", "passive"}) {
			Location l = null;
			try { l = lm.getLastKnownLocation(p); } catch (SecurityException e) { }
			if (l != null) { report(l); return; }
		}
		updates = new LocationListener() {
			@Override public void onLocationChanged(Location l) {
				if (updates == this) { removeUpdates(); report(l); }
			}
		};
		boolean asked = false;
		for (String p : lm.getProviders(true)) {
			try { lm.requestLocationUpdates(p, 0L, 0f, updates, Looper.getMainLooper()); asked = true; } catch (SecurityException e) { }
		}
		if (!asked) { updates = null; report(null); }
	}
	private void removeUpdates() {
		if (updates != null) lm.removeUpdates(updates);
		updates = null;
	}
	private void report(Location l) {
		if (l == null) { deliver(new BDLocation(0, 0, 0, null, null, 62)); return; }
		if (!option.needAddress) { deliver(new BDLocation(l.getLatitude(), l.getLongitude(), l.getAccuracy(), null, null, 61)); return; }
		new Thread(() -> {
			String addr = null, city = null;
			try {
				List<Address> r = new Geocoder(ctx).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
				if (r != null && !r.isEmpty()) {
					Address a = r.get(0);
					addr = a.getAddressLine(0);
					city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
				}
			} catch (Exception e) { /* no address */ }
			deliver(new BDLocation(l.getLatitude(), l.getLongitude(), l.getAccuracy(), addr, city, 61));
		}).start();
	}
	private void deliver(BDLocation loc) {
		main.post(() -> { if (started) for (BDLocationListener x : listeners) x.onReceiveLocation(loc); });
	}
}
