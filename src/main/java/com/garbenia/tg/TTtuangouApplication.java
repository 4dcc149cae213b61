/*
 * Process-wide startup and shared state. onCreate initialises the Baidu map SDK and the image
 * loader, starts location updates, then requests a token. Only after the token arrives and is
 * stored in the session does it request the catalog list, so catalogs stays null until both
 * requests succeed. The location listener and the catalog callback write fields that activities
 * read through the getters, and a broadcast announces when catalogs are ready.
 */
package com.garbenia.tg;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.Category;
import unnamed.SessionManager;

/**
 * 启动时获取令牌、初始化图片加载、开始定位并加载团购分类
 */
public class TTtuangouApplication extends Application {

	/**
	 * A single mutable holder, so the instance returned by getLocationInfo reflects later city
	 * updates.
	 */
	public static class LocationInfo {
		public String city;
	}

	/**
	 * Null until loadCatalogs succeeds; screens that index into it depend on the catalog broadcast
	 * having been sent.
	 */
	private List<Category> catalogs;

	/**
	 * Boxed so it can stay null until the first accepted fix.
	 */
	private Double latitude;

	private Double longitude;

	private String locationAddress;

	private final LocationInfo locationInfo = new LocationInfo();

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Location starts before the token request and runs independently of it.
		startLocation();
		new ApiTask<Void>(this, ApiUrls.getInstance(this).getTokenUrl()) {
			@Override
			protected void onSuccess(JSONObject result) {
				SessionManager.getInstance(context).setToken(result.optString("token"));
				// Chained here so the catalog request is made only once the token is in the
				// session.
				loadCatalogs();
			}
		}.execute();
	}

	private void startLocation() {
		LocationClient client = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll makes latitude and longitude come in Baidu's own coordinate system.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only fixes whose type is 61 update the fields; other fixes leave the last values
				// in place.
				if (location.getLocType() == 61) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					locationAddress = location.getAddrStr();
					locationInfo.city = location.getCity();
				}
			}
		});
		client.start();
	}

	private void loadCatalogs() {
		new ApiTask<Void>(this, ApiUrls.getInstance(this).getCatalogMixedUrl()) {
			@Override
			protected void onSuccess(JSONObject result) {
				List<Category> list = new ArrayList<Category>();
				JSONArray array = result.optJSONArray("list");
				// The null check turns a missing "list" into an empty catalog list instead of a
				// failure.
				for (int i = 0; array != null && i < array.length(); i++) {
					Category category = new Category();
					category.id = array.optJSONObject(i).optString("id");
					category.name = array.optJSONObject(i).optString("name");
					list.add(category);
				}
				catalogs = list;
				// Listeners for this action know getCatalogs now returns the loaded list.
				sendBroadcast(new Intent("com.htmltuan.www.action.ACTION_CATALOG_OK"));
			}
		}.execute();
	}

	public List<Category> getCatalogs() {
		return catalogs;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public String getToken() {
		return SessionManager.getInstance(this).getToken();
	}

	// 用于拼接URL，已编码
	public String getCity() {
		try {
			return locationInfo.city == null ? "" : URLEncoder.encode(locationInfo.city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new RuntimeException(e);
		}
	}
}
