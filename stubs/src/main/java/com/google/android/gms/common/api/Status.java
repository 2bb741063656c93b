// Stand-in for Google Play services: the status of a finished call. Not Google's code.
package com.google.android.gms.common.api;

public final class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    /** Whether the call succeeded. */
    public boolean c() {
        return code == 0;
    }
}
