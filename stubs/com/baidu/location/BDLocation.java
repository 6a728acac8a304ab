// Stand-in for Baidu's location SDK (not served by any registry): one location fix handed to listeners.
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // No geocoding service is available, so there is never an address.
    public String getAddrStr() {
        return "";
    }
}
