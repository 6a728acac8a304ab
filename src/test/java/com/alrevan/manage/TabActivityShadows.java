package com.alrevan.manage;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of tabs built from intents (NewMainActivity): Robolectric replaces TabHost
 * with a fake that starts no tab activity, and its ActivityThread can't start one either.
 */
public class TabActivityShadows {

	/** Lets the real TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Lets the real TabSpec run. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts a tab's activity as Android does for an ActivityGroup, and hands its window on. */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		/**
		 * Keyed by tab id, so returning to a tab reuses its activity instead of building a new
		 * one.
		 */
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> controller = started.get(id);
			// filterEquals ignores extras, so the same intent with different extras keeps the
			// existing activity.
			if (controller != null && !controller.getIntent().filterEquals(intent)) {
				// a different activity under the same id replaces the one before
				controller.pause().stop().destroy();
				controller = null;
			}
			if (controller == null) {
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
					// Runs the lifecycle up to resumed before the tab's window is handed out.
					controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				started.put(id, controller);
			}
			// Recorded so that getCurrentActivity reports the tab shown last. It is null until a
			// tab starts.
			current = controller.get();
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}
}
