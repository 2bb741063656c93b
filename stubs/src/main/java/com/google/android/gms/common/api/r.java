// Stand-in for Google Play services: the API client builder. Not Google's code.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class r {
    private final Context context;
    private final List<s> connectionListeners = new ArrayList<>();

    public r(Context context) {
        this.context = context;
    }

    public r a(s listener) {
        connectionListeners.add(listener);
        return this;
    }

    /** The stand-in never fails to connect, so failure listeners are never called. */
    public r a(t listener) {
        return this;
    }

    /** Every API and scope is always available here. */
    public r a(Api api) {
        return this;
    }

    public q b() {
        return new q(context, connectionListeners);
    }
}
