package com.alrevan.service;

import android.location.Location;

/**
 * Told of each new position NaviService receives.
 */
public interface LocationImpl {
	/**
	 * Called on the main thread, since NaviService requests updates from onCreate.
	 */
	void setLocation(Location location);
}
