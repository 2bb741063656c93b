// Stand-in for Google Play services: a room configuration. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class f {
    static final String MIN = "min_automatch_players", MAX = "max_automatch_players";

    final m onRoomUpdate;
    b onMessage;
    l onRoomStatus;
    Bundle autoMatchCriteria;
    ArrayList<String> invitees;
    String invitationId;

    private f(m onRoomUpdate) {
        this.onRoomUpdate = onRoomUpdate;
    }

    /** Auto-match criteria: how many other players to match, and an exclusivity mask. */
    public static Bundle a(int minPlayers, int maxPlayers, long mask) {
        Bundle criteria = new Bundle();
        criteria.putInt(MIN, minPlayers);
        criteria.putInt(MAX, maxPlayers);
        criteria.putLong("exclusive_bit_mask", mask);
        return criteria;
    }

    public static h a(m onRoomUpdate) {
        return new h(new f(onRoomUpdate));
    }
}
