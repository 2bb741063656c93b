// Stand-in for Google Play services: real-time multiplayer as an in-process relay. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.q;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rooms live in static state, so clients in one process can play each other. Auto-matching only
 * pairs clients built in the same application. All callbacks are posted to the main thread.
 */
public final class RealTimeMultiplayer {
    static final int OK = 0, FAILED = 1;

    private static final Map<String, Room> rooms = new HashMap<>();
    /** invitee player id -> invitation for their next connect. */
    private static final Map<String, Invitation> invitations = new HashMap<>();
    /** invitation id -> room id. */
    private static final Map<String, String> invitedRooms = new HashMap<>();
    private static int roomCount, tokenCount;

    /** Stand-in internal, for the client: the hint for a connect, consuming a waiting invitation. */
    public static Bundle connectionHint(String playerId) {
        Invitation invitation = invitations.remove(playerId);
        if (invitation == null) return null;
        Bundle hint = new Bundle();
        hint.putParcelable("invitation", invitation);
        return hint;
    }

    /** Creates a room, or joins another client's waiting auto-match room. */
    public void a(q client, f config) {
        List<String> invitees = config.invitees == null ? Collections.emptyList() : config.invitees;
        Bundle criteria = config.autoMatchCriteria;
        Room room = criteria != null && invitees.isEmpty() ? waitingRoom(client) : null;
        if (room == null) {
            int min = criteria == null ? 0 : criteria.getInt(f.MIN), max = criteria == null ? 0 : criteria.getInt(f.MAX);
            room = new Room("room_" + ++roomCount, client.scope, 1 + invitees.size() + min,
                    1 + invitees.size() + Math.max(min, max), criteria != null);
            rooms.put(room.id, room);
            for (String invitee : invitees) {
                Invitation invitation = new Invitation("inv_" + room.id + "_" + invitee);
                invitations.put(invitee, invitation);
                invitedRooms.put(invitation.e(), room.id);
            }
        }
        enter(room, client, config, true);
    }

    /** Joins the room of the config's invitation id. */
    public void b(q client, f config) {
        String roomId = invitedRooms.remove(config.invitationId);
        Room room = roomId == null ? null : rooms.get(roomId);
        if (room == null) post(() -> config.onRoomUpdate.c(FAILED, null));
        else enter(room, client, config, false);
    }

    /** The waiting-room screen. */
    public Intent a(q client, Room room, int minParticipants) {
        return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM")
                .putExtra("room_id", room.b()).putExtra("min_participants", minParticipants);
    }

    /** Sends a reliable message; returns its token. */
    public int a(q client, d callback, byte[] data, String roomId, String recipientId) {
        // Each call gets a new positive token and reports failure only through the callback, with
        // no check on message length; Play services can instead return -1 and caps a reliable
        // message at 1400 bytes.
        int token = ++tokenCount;
        Room room = rooms.get(roomId);
        Room.Seat from = room == null ? null : room.seats.get(Room.participantId(client.playerId));
        Room.Seat to = room == null ? null : room.seats.get(recipientId);
        boolean sent = from != null && from.status == Room.JOINED && to != null && to.status == Room.JOINED;
        if (sent) {
            RealTimeMessage message = new RealTimeMessage(data.clone());
            post(() -> to.config.onMessage.a(message));
        }
        post(() -> callback.a(sent ? OK : FAILED, token, recipientId));
        return token;
    }

    /** Leaves the room; those still in it see the leaver's status become 4. */
    public void a(q client, m onRoomUpdate, String roomId) {
        post(() -> onRoomUpdate.a(OK, roomId));
        Room room = rooms.get(roomId);
        Room.Seat leaver = room == null ? null : room.seats.get(Room.participantId(client.playerId));
        if (leaver == null || leaver.status != Room.JOINED) return;
        leaver.status = Room.LEFT;
        List<String> left = new ArrayList<>(Collections.singletonList(leaver.participant.i()));
        for (Room.Seat seat : room.seats.values()) {
            if (seat.status != Room.JOINED) continue;
            l listener = seat.config.onRoomStatus;
            post(() -> {
                listener.f(room, left);
                if (room.connected) listener.c(room);
            });
        }
        if (room.joined() == 0) rooms.remove(room.id);
    }

    private static Room waitingRoom(q client) {
        for (Room room : rooms.values()) {
            // The criteria's exclusivity mask is not checked here, unlike Play services, which
            // auto-matches only players whose exclusive bit masks have no bit in common.
            if (room.autoMatch && !room.connected && room.scope == client.scope && room.seats.size() < room.capacity
                    && !room.seats.containsKey(Room.participantId(client.playerId))) return room;
        }
        return null;
    }

    private static void enter(Room room, q client, f config, boolean created) {
        Participant participant = new Participant(Room.participantId(client.playerId), client.playerName);
        room.seats.put(participant.i(), new Room.Seat(participant, config));
        post(() -> {
            if (created) config.onRoomUpdate.a(OK, room);
            else config.onRoomUpdate.c(OK, room);
        });
        if (room.connected || room.joined() < room.needed) return;
        room.connected = true;
        for (Room.Seat seat : room.seats.values()) {
            if (seat.status != Room.JOINED) continue;
            post(() -> {
                seat.config.onRoomStatus.b(room);
                seat.config.onRoomUpdate.b(OK, room);
            });
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
