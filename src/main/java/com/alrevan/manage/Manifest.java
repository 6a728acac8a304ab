/*
 * Holds the app's custom permission name as a string constant.
 */
package com.alrevan.manage;

public final class Manifest {
		
	public static final class permission {
		public static final String manage = "getui.permission.GetuiService.com.alrevan.manage";

	}
}
