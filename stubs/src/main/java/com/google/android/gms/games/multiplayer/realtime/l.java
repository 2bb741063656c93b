// Stand-in for Google Play services: the room status listener. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * The stand-in fires b(Room) (connected to the room), f(Room, List) (participants left) and c(Room)
 * (disconnected from the room); the other methods are part of the listener but are never fired.
 */
public interface l {
    void b(Room room);

    void c(Room room);

    void d(Room room);

    void e(Room room);

    void a(String participantId);

    void b(String participantId);

    void a(Room room, List<String> participantIds);

    void b(Room room, List<String> participantIds);

    void c(Room room, List<String> participantIds);

    void d(Room room, List<String> participantIds);

    void e(Room room, List<String> participantIds);

    void f(Room room, List<String> participantIds);
}
