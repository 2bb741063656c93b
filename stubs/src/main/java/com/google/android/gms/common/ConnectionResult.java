// Stand-in for Google Play services: the outcome of a failed connection. Not Google's code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
    private final PendingIntent resolution;

    /** resolution may be null when the failure cannot be resolved by the user. */
    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    /** Whether the failure has a resolution the user can be sent to. */
    public boolean a() {
        return resolution != null;
    }

    /** Starts the resolution; its result comes back to the activity with requestCode. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
