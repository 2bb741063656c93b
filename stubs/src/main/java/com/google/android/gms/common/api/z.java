// Stand-in for Google Play services: a result callback. Not Google's code.
package com.google.android.gms.common.api;

public interface z<R> {
    void a(R result);
}
