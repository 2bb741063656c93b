// Stand-in for Google Play services: a real-time room. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Room {
    static final int JOINED = 2, LEFT = 4;

    /** One participant's place in the room. */
    static final class Seat {
        final Participant participant;
        final f config;
        int status = JOINED;

        Seat(Participant participant, f config) {
            this.participant = participant;
            this.config = config;
        }
    }

    final String id;
    final Object scope;
    final int needed, capacity;
    final boolean autoMatch;
    boolean connected;
    /** participant id -> seat, in joining order. */
    final Map<String, Seat> seats = new LinkedHashMap<>();

    Room(String id, Object scope, int needed, int capacity, boolean autoMatch) {
        this.id = id;
        this.scope = scope;
        this.needed = needed;
        this.capacity = capacity;
        this.autoMatch = autoMatch;
    }

    static String participantId(String playerId) {
        return "p_" + playerId;
    }

    int joined() {
        int count = 0;
        for (Seat seat : seats.values()) if (seat.status == JOINED) count++;
        return count;
    }

    /** The room id. */
    public String b() {
        return id;
    }

    /** All participants, including those who left. */
    public ArrayList<Participant> l() {
        ArrayList<Participant> participants = new ArrayList<>();
        for (Seat seat : seats.values()) participants.add(seat.participant);
        return participants;
    }

    /** The participant's status: 2 joined, 4 left, 0 unknown. */
    public int a(String participantId) {
        Seat seat = seats.get(participantId);
        return seat == null ? 0 : seat.status;
    }

    /** The participant id of the player, or null when the player is not in the room. */
    public String b_(String playerId) {
        String participantId = participantId(playerId);
        return seats.containsKey(participantId) ? participantId : null;
    }
}
