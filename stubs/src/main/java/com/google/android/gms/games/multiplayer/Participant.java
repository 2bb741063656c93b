// Stand-in for Google Play services: a participant in a room. Not Google's code.
package com.google.android.gms.games.multiplayer;

public final class Participant {
    private final String id;
    private final String name;

    public Participant(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The participant id (per room, not the player id). */
    public String i() {
        return id;
    }

    /** The display name. */
    public String f() {
        return name;
    }
}
