package com.norrotec.android.tool;

import android.app.Application;

/**
 * Holder of the application for multi-part uploads; the app sets it and sends none yet.
 */
public class SwMultiPartRequest {

	public static Application application;
}
