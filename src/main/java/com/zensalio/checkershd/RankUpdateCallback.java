/*
 * Result callback that, when rank.e().c() is true, stores the local rating in the activity and
 * sends it to the opponent over the room as a SET_RNK message.
 */
package com.zensalio.checkershd;

import android.support.annotation.NonNull;

// Query and send rank of local user
class RankUpdateCallback implements com.google.android.gms.common.api.z<com.google.android.gms.games.a.o> {
    final BoardActivity activity;

    RankUpdateCallback(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull com.google.android.gms.games.a.o rank) {
        if (!rank.e().c()) return;

        com.google.android.gms.games.a.e r = rank.b();
        // Without a score entry the rating falls back to 1200, sent as "SET_RNK|1200|" and kept in
        // outgoingData.
        if (r != null) activity.myRating = (int) r.e();
        else activity.myRating = 1200;
        String rating = String.format("SET_RNK|%s|", activity.myRating);
        activity.outgoingData = rating.getBytes();
        com.google.android.gms.games.c.m.a(activity.apiClient, activity.sendErrorListener, activity.outgoingData,
                activity.roomId, activity.getOpponentId());
    }
}
