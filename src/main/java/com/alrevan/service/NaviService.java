/*
 * When created, it starts GPS updates every second with no minimum distance, first taking the
 * provider's last known fix; it removes them when destroyed. Clients bind, get the service through
 * NaviBinder, and either read currentLocation or register one LocationImpl with setLocationDo.
 * Each new fix is stored before that receiver is called.
 */
package com.alrevan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Follows the GPS while bound and keeps the last fix; the bound client is told of each new one.
 */
public class NaviService extends Service {

	public class NaviBinder extends Binder {
		public NaviService getService() {
			return NaviService.this;
		}
	}

	private final IBinder binder = new NaviBinder();
	private LocationManager locationManager;
	private Location lastLocation;
	/**
	 * There is one receiver at a time; setting another replaces it, and setting null stops the
	 * callbacks.
	 */
	private LocationImpl locationDo;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Stored first, so currentLocation already returns this fix while the receiver runs.
			lastLocation = location;
			if (locationDo != null) {
				locationDo.setLocation(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Null when the device has no earlier GPS fix.
		lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Removes the updates so the listener does not keep receiving fixes after the service is
		// gone.
		locationManager.removeUpdates(listener);
		super.onDestroy();
	}

	/** The last GPS fix, or null before the first. */
	public Location currentLocation() {
		return lastLocation;
	}

	public void setLocationDo(LocationImpl locationDo) {
		this.locationDo = locationDo;
	}
}
