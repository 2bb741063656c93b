// Stand-in for Google Play services: the room update listener. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

public interface m {
    /** Room created. */
    void a(int statusCode, Room room);

    /** Room left. */
    void a(int statusCode, String roomId);

    /** Room connected. */
    void b(int statusCode, Room room);

    /** Room joined. */
    void c(int statusCode, Room room);
}
