package com.alrevan.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part of binding a service, as Android does it: an app that targets below 21 may
 * bind by an implicit action (Robolectric refuses every implicit service intent), and the
 * service the intent resolves to is created and its binder handed to the connection.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ServiceBindingShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// LOLLIPOP is API 21. From there on, the stock check that rejects implicit intents stays
		// in force.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
		// Resolves against the manifest's services. With no match, binding falls through to the
		// default behaviour.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		if (info != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
				// Each bind creates a fresh service. Its onBind binder is registered for this
				// intent so that super.bindService hands it to conn.
				Service service = Robolectric.buildService(type, intent).create().get();
				shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
						new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service.onBind(intent));
			} catch (ClassNotFoundException e) {
				// A manifest service whose class is absent from the classpath fails the test at
				// once.
				throw new IllegalStateException(e);
			}
		}
		return super.bindService(intent, conn, flags);
	}
}
