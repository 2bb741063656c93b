// Stand-in for Google Play services: players. Not Google's code.
package com.google.android.gms.games;

import com.google.android.gms.common.api.q;

public final class Players {
    Players() {
    }

    /** The signed-in player's id. */
    public String a(q client) {
        return client.playerId;
    }
}
