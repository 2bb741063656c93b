// Stand-in for Google Play services: the games entry point. Not Google's code.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.q;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class c {
    public static final Api c = new Api("games");
    public static final Api b = new Api("games scope");
    public static final Achievements g = new Achievements();
    public static final Leaderboards j = new Leaderboards();
    public static final RealTimeMultiplayer m = new RealTimeMultiplayer();
    public static final Players o = new Players();

    private c() {
    }

    /** Signs the client's player out, which disconnects it. */
    public static void b(q client) {
        client.g();
    }
}
