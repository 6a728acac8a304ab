// Stand-in for Baidu's map SDK (not served by any registry): a change of map status, either a new centre or a whole new status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    private final LatLng target;
    private final MapStatus status;

    MapStatusUpdate(LatLng target, MapStatus status) {
        this.target = target;
        this.status = status;
    }

    LatLng getTarget() {
        return target;
    }

    // Null when only the centre changes.
    MapStatus getStatus() {
        return status;
    }
}
