/*
 * Stand-in for the OneSignal push SDK (not served here), under the short names the code calls:
 * ai.b(Context) starts a set-up whose a(k), a() and b() take the options and start nothing.
 */
package com.onesignal;

import android.content.Context;

public final class ai {
	public enum k {
		a, b, c
	}

	public static Builder b(Context context) {
		return new Builder();
	}

	public static final class Builder {
		public final Builder a(k displayOption) {
			return this;
		}
		public final Builder a() {
			return this;
		}
		public final void b() {
		}
	}
}
