/*
 * Takes location callbacks for the seller map. While the map view exists, a fix whose location
 * type is 61 becomes the user's own position, with its radius as accuracy. Then, whatever the
 * type, locating is marked finished and the client stops, so one callback ends a locate request.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.garbenia.tg.function.map.SellerLocationMap;

public class LocationReceiver implements BDLocationListener {
	private SellerLocationMap map;

	public LocationReceiver(SellerLocationMap map) {
		this.map = map;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// With no map view nothing happens, and the client is not stopped either.
		if (map.mapView != null) {
			if (location.getLocType() == 61) {
				map.baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
						.longitude(location.getLongitude()).accuracy(location.getRadius()).build());
			}
			SellerLocationMap.setLocating(map, false);
			map.locationClient.stop();
		}
	}
}
