/*
 * Stand-in for the support library's permission request (not served here), under its short name;
 * the answer comes to the activity's onRequestPermissionsResult.
 */
package android.support.v4.app;

import android.app.Activity;

public final class a_2 {
	public static void a(Activity activity, String[] permissions) {
		activity.requestPermissions(permissions, 0);
	}
}
