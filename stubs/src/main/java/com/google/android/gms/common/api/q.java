// Stand-in for Google Play services: the API client, one local player per client. Not Google's code.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.ArrayList;
import java.util.List;

public class q {
    private static int playerCount;

    /** Stand-in internals, read by the games stand-ins: this client's player and its application. */
    public final String playerId;
    public final String playerName;
    public final Object scope;

    private final List<s> connectionListeners;
    private boolean connecting, connected;

    q(Context context, List<s> connectionListeners) {
        playerCount++;
        playerId = "player_" + playerCount;
        playerName = "Player " + playerCount;
        scope = context.getApplicationContext();
        this.connectionListeners = new ArrayList<>(connectionListeners);
    }

    /** Connects (signs in) and then calls each s.a(Bundle) on the main thread. */
    public void e() {
        if (connecting || connected) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) return; // g() came first
            connecting = false;
            connected = true;
            Bundle hint = RealTimeMultiplayer.connectionHint(playerId);
            for (s listener : connectionListeners) listener.a(hint);
        });
    }

    /** Disconnects. */
    public void g() {
        connecting = false;
        connected = false;
    }

    /** Whether the client is connected. */
    public boolean i() {
        return connected;
    }
}
