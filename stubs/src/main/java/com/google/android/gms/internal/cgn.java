// Stand-in for Google Play services' analytics: static warning logger. Not Google's code.
package com.google.android.gms.internal;

import android.util.Log;

public final class cgn {
	private cgn() {
	}

	/** Logs the message as a warning. */
	public static void a(String message) {
		Log.w("GAv4", message);
	}
}
