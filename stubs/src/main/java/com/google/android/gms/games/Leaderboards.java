// Stand-in for Google Play services: leaderboards, one score per player and board, in memory. Not Google's code.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.games.a.e;
import com.google.android.gms.games.a.o;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    /** player id -> leaderboard id -> last submitted score. */
    private final Map<String, Map<String, Long>> scores = new HashMap<>();

    Leaderboards() {
    }

    /** The leaderboards screen, with leaderboard id -> score as extras. */
    public Intent a(q client) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        for (Map.Entry<String, Long> entry : of(client).entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        return intent;
    }

    /** Submits a score; the board keeps it. */
    public void a(q client, String id, long score) {
        of(client).put(id, score);
    }

    /** Loads the player's score (span and collection are ignored); b() is null when none was submitted. */
    public PendingResult<o> a(q client, String id, int span, int collection) {
        Long score = of(client).get(id);
        o result = new o(new Status(0), score == null ? null : new e(score));
        return callback -> new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }

    private Map<String, Long> of(q client) {
        return scores.computeIfAbsent(client.playerId, k -> new HashMap<>());
    }
}
