// Stand-in for Baidu's map SDK (not served by any registry): builds BitmapDescriptor values.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    // Called from field initialisers before a Context exists, so only the id is kept.
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
