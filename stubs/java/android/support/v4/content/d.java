/*
 * Stand-in for the support library's permission check (not served here), under its short name.
 */
package android.support.v4.content;

import android.content.Context;

public final class d {
	public static int a(Context context, String permission, int pid, int uid, String packageName) {
		return context.checkPermission(permission, pid, uid);
	}
}
