// Stand-in for Google Play services: the client's connection-failure callback. Not Google's code.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t {
    void a(ConnectionResult result);
}
