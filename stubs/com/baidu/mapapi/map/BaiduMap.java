// Stand-in for Baidu's map SDK (not served by any registry): keeps the markers, map status, listeners and info window it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;

    BaiduMap() {
    }

    /**
     * Only markers are accepted and nothing is drawn; Baidu's map also takes other overlays such
     * as polylines.
     */
    public Marker addOverlay(OverlayOptions options) {
        MarkerOptions markerOptions = (MarkerOptions) options;
        Marker marker = new Marker(markerOptions.getPosition(), markerOptions.getIcon());
        overlays.add(marker);
        return marker;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.getStatus() != null) {
            mapStatus = update.getStatus();
        } else {
            mapStatus = new MapStatus(update.getTarget(), mapStatus.zoom);
        }
    }

    /**
     * Listeners are only kept here, and no tap ever calls them.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }
}
