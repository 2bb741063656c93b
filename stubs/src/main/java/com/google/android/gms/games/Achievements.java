// Stand-in for Google Play services: achievements, kept per player in memory. Not Google's code.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.q;

import java.util.HashMap;
import java.util.Map;

public final class Achievements {
    /** player id -> achievement id -> count (an unlocked achievement counts at least 1). */
    private final Map<String, Map<String, Integer>> counts = new HashMap<>();

    Achievements() {
    }

    /** The achievements screen, with achievement id -> count as extras. */
    public Intent a(q client) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        for (Map.Entry<String, Integer> entry : of(client).entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        return intent;
    }

    /** Unlocks. */
    public void a(q client, String id) {
        of(client).merge(id, 1, Math::max);
    }

    /** Increments by steps. */
    public void a(q client, String id, int steps) {
        of(client).merge(id, steps, Integer::sum);
    }

    private Map<String, Integer> of(q client) {
        return counts.computeIfAbsent(client.playerId, k -> new HashMap<>());
    }
}
