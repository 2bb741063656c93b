// Stand-in for Google Play services: the real-time message listener. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

public interface b {
    void a(RealTimeMessage message);
}
