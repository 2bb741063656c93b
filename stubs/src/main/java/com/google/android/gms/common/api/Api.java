// Stand-in for Google Play services: a marker for an API or scope a client asks for. Not Google's code.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
