// Stand-in for Google Play services: a received real-time message. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
    private final byte[] data;

    RealTimeMessage(byte[] data) {
        this.data = data;
    }

    public byte[] a() {
        return data;
    }
}
