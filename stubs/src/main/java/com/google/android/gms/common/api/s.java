// Stand-in for Google Play services: the client's connection callbacks. Not Google's code.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface s {
    /** Connected; the hint is null unless it carries an "invitation". */
    void a(Bundle connectionHint);

    /** Connection suspended. */
    void a(int cause);
}
