// Stand-in for Baidu's location SDK (not served by any registry): passes Android GPS fixes to the registered listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    // Baidu's loc type for a GPS fix.
    private static final int TYPE_GPS = 61;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener gpsListener = this::deliver;
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        long minTime = option != null ? option.getScanSpan() : 0;
        try {
            // Only Android's GPS provider is asked for fixes, and each one is reported with loc
            // type 61; Baidu's SDK also locates by network, and those fixes carry another type.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, 0f,
                    gpsListener, Looper.getMainLooper());
            started = true;
        } catch (IllegalArgumentException e) {
            // The device has no GPS provider.
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        LocationManager manager = locationManager();
        if (manager != null) {
            manager.removeUpdates(gpsListener);
        }
        started = false;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(Location fix) {
        double latitude = fix.getLatitude();
        double longitude = fix.getLongitude();
        if (option != null && "bd09ll".equals(option.getCoorType())) {
            LatLng converted = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(latitude, longitude))
                    .convert();
            latitude = converted.latitude;
            longitude = converted.longitude;
        }
        BDLocation location = new BDLocation(TYPE_GPS, latitude, longitude);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
