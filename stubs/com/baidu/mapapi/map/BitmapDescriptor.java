// Stand-in for Baidu's map SDK (not served by any registry): an icon given by resource id or by view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private int resId;
    private View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    public void recycle() {
        resId = 0;
        view = null;
    }
}
