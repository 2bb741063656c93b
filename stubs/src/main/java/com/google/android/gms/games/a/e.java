// Stand-in for Google Play services: a player's leaderboard score. Not Google's code.
package com.google.android.gms.games.a;

public final class e {
    private final long score;

    public e(long score) {
        this.score = score;
    }

    /** The raw score. */
    public long e() {
        return score;
    }
}
