// Stand-in for Google Play services: the room configuration builder. Not Google's code.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class h {
    private final f config;

    h(f config) {
        this.config = config;
    }

    public h a(b onMessage) {
        config.onMessage = onMessage;
        return this;
    }

    public h a(l onRoomStatus) {
        config.onRoomStatus = onRoomStatus;
        return this;
    }

    /** The stand-in has one game variant, so the variant changes nothing. */
    public h a(int variant) {
        return this;
    }

    public h a(Bundle autoMatchCriteria) {
        config.autoMatchCriteria = autoMatchCriteria;
        return this;
    }

    public h a(ArrayList<String> inviteePlayerIds) {
        config.invitees = inviteePlayerIds;
        return this;
    }

    public h a(String invitationId) {
        config.invitationId = invitationId;
        return this;
    }

    public f a() {
        return config;
    }
}
