// Stand-in for Baidu's map SDK (not served by any registry): a marker placed on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private LatLng position;
    private final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stores the point; Baidu's SDK also moves the drawn marker.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }
}
