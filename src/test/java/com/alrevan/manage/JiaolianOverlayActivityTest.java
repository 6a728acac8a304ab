package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class JiaolianOverlayActivityTest extends AppTest {

	@Test
	public void coachesWithCoordinatesAreMarkedAndOwnPositionFollowsTheGps() throws Exception {
		signIn("coach1");
		JiaolianOverlayActivity activity = Robolectric.buildActivity(JiaolianOverlayActivity.class).setup().get();
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		List<Marker> markers = ReflectionHelpers.getField(map, "overlays");
		waitFor(() -> markers.size() == 3);
		assertEquals(30.5166, markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(114.3166, markers.get(0).getPosition().longitude, 1e-6);

		// the map's callback for a tapped marker: a popup with that coach's name
		BaiduMap.OnMarkerClickListener markerClick = ReflectionHelpers.getField(map, "markerClickListener");
		markerClick.onMarkerClick(markers.get(1));
		InfoWindow popup = ReflectionHelpers.getField(map, "infoWindow");
		View popupView = ReflectionHelpers.getField(ReflectionHelpers.getField(popup, "bitmapDescriptor"), "view");
		assertEquals("张志强", ((TextView) popupView.findViewById(R.id.txt_name)).getText().toString());
		BaiduMap.OnMapClickListener mapClick = ReflectionHelpers.getField(map, "mapClickListener");
		mapClick.onMapClick(null);
		assertNull(ReflectionHelpers.getField(map, "infoWindow"));

		// NaviService's GPS fix becomes the own marker, in Baidu coordinates, and centres the map
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.51667);
		fix.setLongitude(114.31667);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor(() -> markers.size() == 4);
		assertEquals(30.5201, markers.get(3).getPosition().latitude, 0.001);
		assertEquals(114.3287, markers.get(3).getPosition().longitude, 0.001);
		MapStatus status = ReflectionHelpers.getField(map, "mapStatus");
		assertEquals(markers.get(3).getPosition().latitude, status.target.latitude, 1e-9);
	}
}
