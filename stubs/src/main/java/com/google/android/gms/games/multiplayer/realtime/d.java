// Stand-in for Google Play services: the reliable-message sent callback. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

public interface d {
    /** statusCode 0 when the message was delivered. */
    void a(int statusCode, int token, String recipientId);
}
