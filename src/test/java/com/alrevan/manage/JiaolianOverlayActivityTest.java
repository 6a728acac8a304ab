package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class JiaolianOverlayActivityTest extends AppTest {

	@Test
	public void coachesWithCoordinatesAreMarkedAndOwnPositionFollowsTheGps() throws Exception {
		signIn("coach1");
		// a coach whose position was cleared gets no marker
		record("coaches", "id", 16).put("mapjindu", "").put("mapweidu", "");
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
		gpsFix(30.51667, 114.31667);
		waitFor(() -> markers.size() == 4);
		assertEquals(30.5201, markers.get(3).getPosition().latitude, 0.001);
		assertEquals(114.3287, markers.get(3).getPosition().longitude, 0.001);
		MapStatus status = ReflectionHelpers.getField(map, "mapStatus");
		assertEquals(markers.get(3).getPosition().latitude, status.target.latitude, 1e-9);
	}

	@Test
	public void ownMarkerTappedOrScreenLeftBeforeTheCoachesArrive() throws Exception {
		signIn("coach1");
		ActivityController<JiaolianOverlayActivity> screen = Robolectric.buildActivity(JiaolianOverlayActivity.class);
		List<Marker> markers;
		Marker own;
		synchronized (server) { // the server answers once the screen is gone
			JiaolianOverlayActivity activity = screen.setup().get();
			BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
			markers = ReflectionHelpers.getField(map, "overlays");
			gpsFix(30.51667, 114.31667);
			waitFor(() -> markers.size() == 1 && ReflectionHelpers.getField(activity, "jiaolianReq") != null);
			BaiduMap.OnMarkerClickListener markerClick = ReflectionHelpers.getField(map, "markerClickListener");
			assertTrue(markerClick.onMarkerClick(markers.get(0)));
			assertNull(ReflectionHelpers.getField(map, "infoWindow"));
			own = markers.get(0);
			screen.pause().stop().destroy();
		}
		// neither the late coaches nor a later fix reach the closed screen's map
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(0, markers.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		gpsFix(30.6, 114.4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.5201, own.getPosition().latitude, 0.001);
	}

	private static void gpsFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}
}
