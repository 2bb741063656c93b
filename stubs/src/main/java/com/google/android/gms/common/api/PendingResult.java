// Stand-in for Google Play services: a result that arrives later. Not Google's code.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
    /** Delivers the result to callback on the main thread. */
    void a(z<R> callback);
}
