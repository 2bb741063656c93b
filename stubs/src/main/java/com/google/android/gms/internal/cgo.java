// Stand-in for Google Play services' analytics: logger of a message with a value. Not Google's code.
package com.google.android.gms.internal;

import android.util.Log;

public class cgo {
	private final String tag;

	public cgo(String tag) {
		this.tag = tag;
	}

	/** Logs the message followed by its value. */
	public void a(String message, Object value) {
		Log.i(tag, message + ": " + value);
	}
}
