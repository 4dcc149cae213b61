/*
 * Shows one seller's location on a Baidu map and starts the device location client so the user's
 * own position is drawn too. onCreate reads the Seller from the intent and chooses a geocoding
 * request. If the seller has coordinates, it reverse-geocodes them to get an address; otherwise it
 * forward-geocodes the seller's address within the app's current city. Either result arrives
 * asynchronously in one of the two geocoder callbacks. Both callbacks replace the map overlays
 * with a merchant pin and an address bubble, then centre the map on that point. The map view's
 * lifecycle is forwarded from onPause, onResume and onDestroy.
 */
package com.garbenia.tg.function.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garbenia.tg.R;
import com.garbenia.tg.TTtuangouApplication;

import unnamed.AppUtils;
import unnamed.LocationReceiver;
import unnamed.Seller;
import unnamed.ValueConverter;

public class SellerLocationMap extends Activity implements
		OnGetGeoCoderResultListener {

	private TTtuangouApplication app;

	public MapView mapView;
	public BaiduMap baiduMap;
	public LatLng location;
	public LocationClient locationClient;

	/**
	 * Registered with locationClient in onCreate; it is given this activity so it can reach the
	 * activity's state.
	 */
	LocationReceiver locationListener = new LocationReceiver(this);

	GeoCoder geoCoder = null;

	Seller seller;

	/**
	 * Starts true because onCreate starts the client straight away. Within this class only
	 * setLocating can set it false, and until then onClickLocation does nothing.
	 */
	private boolean locating = true;
	private boolean locationEnabled = true;

	public void onClickBack(View view) {
		finish();
	}

	/**
	 * Restarts location only when no request is marked as running, so repeated taps don't restart
	 * the client; it then marks locating true and shows a toast.
	 */
	public void onClickLocation(View view) {
		if (!this.locating) {
			this.locating = true;
			this.locationClient.start();
			AppUtils.showToast(this, "正在为您定位");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry a Seller under this key, because seller is dereferenced below
		// without a null check.
		this.seller = (Seller) getIntent().getSerializableExtra(
				"com.garbenia.tg.intent.extra.ARG1");
		this.app = ((TTtuangouApplication) getApplication());
		setContentView(R.layout.poi_map_activity);
		this.mapView = ((MapView) findViewById(R.id.bmapView));

		mapView.showZoomControls(false);
		mapView.showScaleControl(false);

		this.baiduMap = this.mapView.getMap();
		this.baiduMap.setMyLocationEnabled(true);
		// Draws the user's position with a custom indicator icon and direction display turned off,
		// in NORMAL mode.
		this.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, false,
				BitmapDescriptorFactory
						.fromResource(R.drawable.ic_maps_indicator_current_position)));
		// The zoom is set first and the centre separately, because newLatLng only moves the centre
		// and keeps zoom 16.
		this.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16)
				.build()));
		// Centres on the app's cached position when it has one; longitude is read without its own
		// null check, so it is assumed set whenever latitude is.
		if (this.app.getLatitude() != null) {
			this.baiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLng(this.app.getLatitude(), this.app
							.getLongitude())));
		}
		this.locationClient = new LocationClient(this);
		this.locationClient.registerLocationListener(this.locationListener);
		// The geocoder must exist and have this activity as its listener before either request
		// below is sent, or the result callbacks would never run.
		this.geoCoder = GeoCoder.newInstance();
		this.geoCoder.setOnGetGeoCodeResultListener(this);

		if ((seller.longitude != null) && (seller.latitude != null)) {
			ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption()
					.location(new LatLng(ValueConverter.toDouble(
							this.seller.latitude, 0.0D), ValueConverter
							.toDouble(this.seller.longitude, 0.0D)));
			this.geoCoder.reverseGeoCode(reverseOption);
		} else {
			// Without coordinates, the seller's address is looked up inside the city from the
			// app's last location info.
			this.geoCoder.geocode(new GeoCodeOption().city(
					this.app.getLocationInfo().city).address(
					this.seller.address));
		}

		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);
		// Requests bd09ll coordinates, which the map's LatLng values use, so the user marker and
		// the seller pin share one coordinate system.
		locationOption.setCoorType("bd09ll");
		locationOption.setIsNeedAddress(true);
		locationOption.setScanSpan(3000000);
		this.locationClient.setLocOption(locationOption);
		// Started only after setLocOption, so the first request already uses these options.
		this.locationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Turns off the my-location layer before the map view is destroyed, then releases the
		// geocoder and stops location updates.
		this.baiduMap.setMyLocationEnabled(false);
		this.mapView.onDestroy();
		this.geoCoder.destroy();
		this.locationClient.stop();
		this.geoCoder.destroy();
		this.mapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if ((result == null)
				|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			// clear() removes any earlier pin and info window, so each result leaves exactly one
			// marker on the map.
			this.baiduMap.clear();
			this.baiduMap.addOverlay(new MarkerOptions().position(
					result.getLocation()).icon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.ic_pin_merchant)));
			// The bubble is inflated without a parent and turned into a bitmap, so it is a static
			// image showing only the address text.
			View addressView = getLayoutInflater().inflate(
					R.layout.poi_address_map_layout, null);
			((TextView) addressView.findViewById(R.id.address_text))
					.setText(result.getAddress());
			// A y-offset of 0 anchors the bubble at the pin's own coordinates.
			InfoWindow infoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(addressView),
					result.getLocation(), 0, new InfoWindowClickListener(this));
			this.baiduMap.showInfoWindow(infoWindow);
			this.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Handled exactly like the forward result: a null result or any error code only shows a
		// toast, and the map is left unchanged.
		if ((result == null)
				|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			this.baiduMap.clear();
			this.baiduMap.addOverlay(new MarkerOptions().position(
					result.getLocation()).icon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.ic_pin_merchant)));
			View addressView = getLayoutInflater().inflate(
					R.layout.poi_address_map_layout, null);
			((TextView) addressView.findViewById(R.id.address_text))
					.setText(result.getAddress());
			InfoWindow infoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(addressView),
					result.getLocation(), 0, new InfoWindowClickListener(this));
			this.baiduMap.showInfoWindow(infoWindow);
			this.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
		}
	}

	@Override
	protected void onPause() {
		// The Baidu MapView needs its host's pause and resume forwarded to it.
		this.mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.mapView.onResume();
		super.onResume();
	}

	/**
	 * Static setters and a getter give code outside this class access to the private locating
	 * flags; each setter returns the value it stored.
	 */
	public static boolean setLocating(SellerLocationMap map,
			boolean value) {
		map.locating = value;
		return value;
	}

	public static boolean setLocationEnabled(
			SellerLocationMap map, boolean value) {
		map.locationEnabled = value;
		return value;
	}

	public static boolean getLocationEnabled(
			SellerLocationMap map) {
		return map.locationEnabled;
	}

	/**
	 * Attached to every address bubble; a click on the bubble takes no action.
	 */
	static class InfoWindowClickListener
		implements InfoWindow.OnInfoWindowClickListener
	{
		final SellerLocationMap map;

		InfoWindowClickListener(SellerLocationMap map)
		{
			this.map = map;
		}

		@Override
		public void onInfoWindowClick()
		{
		}
	}
}
