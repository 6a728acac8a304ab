/*
 * Drives the coach profile screen under Robolectric, checking its profile fields and photo, then
 * switching duty on and off with btn_shangban. After each switch it checks the button text, the
 * onwork flag in the coach's server record and the screen's own GetOnWork state. Location fixes
 * enter either through the shadowed LocationManager or straight through the application's
 * mMyLocationListener, and uploads are read back from server.data(). The duty clock tests write
 * the "onwork" and "workdate" preferences before setup(), since the screen reads them when it
 * starts. The last test tears the screen down and checks that its Timer can take no more tasks.
 */
package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Marker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class MyInfoActivityTest extends AppTest {

	/**
	 * Casts to TextView, which also covers buttons such as btn_shangban.
	 */
	private static String text(MyInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndGraduatesAndGoesOnAndOffDutyUploadingThePosition() throws Exception {
		signIn("coach1");
		MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// Both fields sit in one condition, so neither assertion below runs before the profile has
		// loaded.
		waitFor(() -> text(activity, R.id.txt_xueyuancount).equals("2人") && text(activity, R.id.txt_name).equals("李建国"));
		assertEquals("JL4201001001", text(activity, R.id.txt_jiaolianzheng));
		// the coach's photo, served by the stand-in, replaces the default picture
		ImageView face = activity.findViewById(R.id.img_face);
		// A BitmapDrawable 16 pixels wide marks the downloaded photo, so the check passes only
		// once it has replaced the default picture.
		waitFor(() -> face.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 16);
		assertEquals("上班", text(activity, R.id.btn_shangban));

		activity.findViewById(R.id.btn_shangban).performClick();
		waitFor(() -> text(activity, R.id.btn_shangban).equals("下班"));
		// The click must reach the coach's server record, where staff.onwork becomes 1, not just
		// change the button text.
		assertEquals(1, record("users", "uname", "coach1").getJSONObject("staff").getInt("onwork"));
		// The screen's own duty state must agree with the server record.
		assertTrue(activity.GetOnWork().getOnwork());
		// Duty has only just begun, so the clock reads zero hours and zero minutes.
		assertEquals("0小时0分钟", text(activity, R.id.txt_time));

		// while on duty each GPS fix is uploaded, in Baidu coordinates
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The fix goes through the GPS provider with a current timestamp, as a real fix would.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.51667);
		fix.setLongitude(114.31667);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		// One simulated fix must give exactly one upload.
		waitFor(() -> server.data().optJSONArray("positions").length() == 1);
		JSONObject position = record("positions", "userId", 1);
		// The stored point is off from the fix by about 0.0034 degrees of latitude and 0.012 of
		// longitude, which is the coordinate conversion. The 0.001 tolerance absorbs rounding.
		assertEquals(30.5201, position.getDouble("lat"), 0.001);
		assertEquals(114.3287, position.getDouble("lng"), 0.001);
		// and moves the coach's marker on the coach map
		JiaolianOverlayActivity map = Robolectric.buildActivity(JiaolianOverlayActivity.class).setup().get();
		// The map's private listjlmarker is null until it is filled, so the test waits before
		// reading it by reflection.
		waitFor(() -> ReflectionHelpers.getField(map, "listjlmarker") != null);
		List<Marker> markers = ReflectionHelpers.getField(map, "listjlmarker");
		// The first marker is this coach, placed at the converted position that was uploaded.
		assertEquals(30.5201, markers.get(0).getPosition().latitude, 0.001);
		assertEquals(114.3287, markers.get(0).getPosition().longitude, 0.001);

		// A second click on the same button ends duty.
		activity.findViewById(R.id.btn_shangban).performClick();
		waitFor(() -> text(activity, R.id.btn_shangban).equals("上班"));
		// Going off duty resets the server's onwork to 0 and the button back to 上班.
		assertEquals(0, record("users", "uname", "coach1").getJSONObject("staff").getInt("onwork"));
		assertTrue(!activity.GetOnWork().getOnwork());
	}

	@Test
	public void failedFixesAreNotUploaded() throws Exception {
		signIn("coach1");
		// Puts the coach on duty both in the server record and in the onwork preference, without
		// opening any screen. The value "9" is also the one the clock test uses for an on-duty
		// start.
		record("users", "uname", "coach1").getJSONObject("staff").put("onwork", 1);
		prefs().edit().putString("onwork", "9").commit();
		// The listener is called directly through the application object, which bypasses
		// LocationManager.
		BaiDuAPIApplication app = (BaiDuAPIApplication) RuntimeEnvironment.getApplication();
		// a failed scan (62) is skipped, the GPS fix after it (61) is uploaded
		app.mMyLocationListener.onReceiveLocation(ReflectionHelpers.callConstructor(BDLocation.class,
				from(int.class, 62), from(double.class, 1.0), from(double.class, 1.0)));
		// Arrives after the failed scan and must still be uploaded.
		app.mMyLocationListener.onReceiveLocation(ReflectionHelpers.callConstructor(BDLocation.class,
				from(int.class, 61), from(double.class, 30.5), from(double.class, 114.3)));
		// Once the first upload lands, the test waits another 500 ms, so a late upload of the
		// skipped fix would show up as a second entry.
		waitFor(() -> server.data().optJSONArray("positions").length() >= 1);
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		// Only the good fix is stored.
		assertEquals(1, server.data().getJSONArray("positions").length());
		// The 1e-9 tolerance shows this fix is stored exactly as given, unlike the GPS path above,
		// whose coordinates are shifted.
		assertEquals(30.5, record("positions", "userId", 1).getDouble("lat"), 1e-9);
	}

	@Test
	public void dutyClockCountsFromWhenDutyBegan() throws Exception {
		signIn("coach1");
		// workdate is written in this space-padded pattern, and the screen's clock reads it back
		// from there.
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
		prefs().edit().putString("onwork", "9")
				.putString("workdate", sdf.format(new Date(System.currentTimeMillis() - (65 * 60 + 20) * 1000))).commit();
		MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		waitFor(() -> text(activity, R.id.btn_shangban).equals("下班"));
		assertEquals("1小时5分钟", text(activity, R.id.txt_time));

		// under an hour the clock shows minutes and seconds
		prefs().edit().putString("workdate", sdf.format(new Date(System.currentTimeMillis() - 125 * 1000))).commit();
		// 125 s is 2 min 5 s. The seconds match any digits because the clock keeps ticking between
		// the write and the check.
		waitFor(() -> text(activity, R.id.txt_time).matches("2分钟\\d+秒钟"));
	}

	@Test
	public void dutyClockStopsWithTheScreen() throws Exception {
		signIn("coach1");
		ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class).setup();
		// Takes the private Timer before teardown so it can still be checked afterwards.
		Timer clock = ReflectionHelpers.getField(screen.get(), "mTimer");
		screen.pause().stop().destroy();
		// Timer.schedule throws IllegalStateException once the timer is cancelled or its thread
		// has ended, so this shows destroy stopped the clock.
		assertThrows(IllegalStateException.class, () -> clock.schedule(new TimerTask() {
			public void run() {
			}
		}, 1));
	}
}
