// Stand-in for Google Play services: the result of loading the player's score. Not Google's code.
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Status;

public final class o {
    private final Status status;
    private final e score;

    public o(Status status, e score) {
        this.status = status;
        this.score = score;
    }

    public Status e() {
        return status;
    }

    /** The score, or null when the player has none. */
    public e b() {
        return score;
    }
}
