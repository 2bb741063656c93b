// Stand-in for Google Play services: Drive's scope and API markers. Not Google's code.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class a {
    public static final Api c = new Api("drive scope");
    public static final Api f = new Api("drive");

    private a() {
    }
}
