// Stand-in for Baidu's location SDK (not served by any registry): geofence client the app only constructs.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

    public GeofenceClient(Context context) {
    }
}
