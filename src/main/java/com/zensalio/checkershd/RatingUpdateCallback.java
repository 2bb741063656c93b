/*
 * Result callback that reads the local rating, applies an Elo-style update against opponentRating
 * and submits it to the online rating leaderboard.
 */
package com.zensalio.checkershd;

import android.support.annotation.NonNull;

// Update rating
class RatingUpdateCallback implements com.google.android.gms.common.api.z<com.google.android.gms.games.a.o> {
    final BoardActivity activity;
    final boolean drawn;
    final boolean won;
    final boolean scaled;
    final int piecesLeft;

    RatingUpdateCallback(BoardActivity activity, boolean drawn, boolean won, boolean scaled, int piecesLeft) {
        this.activity = activity;
        this.drawn = drawn;
        this.won = won;
        this.scaled = scaled;
        this.piecesLeft = piecesLeft;
    }

    @Override
    public void a(@NonNull com.google.android.gms.games.a.o rating) {
        if (!rating.e().c()) return;

        com.google.android.gms.games.a.e r = rating.b();
        if (r != null) activity.myRating = (int) r.e();
        else activity.myRating = 1200;
        // Elo expected score against the opponent
        float prob = (float) (1.0 / (Math.pow(10.0, (activity.opponentRating - activity.myRating) / 400.0) + 1.0));

        int points = 5;
        float score = 0f;
        // A draw scores 0.65 and a win 1.0, each with a 5-point bonus; a loss scores 0 with no
        // bonus.
        if (drawn) {
            score = 0.65f;
        } else if (won) {
            score = 1.0f;
        } else {
            points = 0;
        }
        score -= prob;
        // K is 32 up to 2100, 24 above 2100 and 16 above 2400.
        int K = 32;
        if (activity.myRating > 2400) K = 16;
        else if (activity.myRating > 2100) K = 24;
        float multiplier = 1.0f;
        if (scaled) multiplier = ElementIds.ratingMultiplier(piecesLeft);
        // Example: a win at 1200 against 1200 gives (int)(32*0.5+5) = 21, so the unscaled rating
        // becomes 1221.
        int change = (int) (K * score + points);
        activity.myRating = (int) (change * multiplier + activity.myRating);

        com.google.android.gms.games.c.j.a(activity.apiClient, activity.getString(R.string.leaderboard_online_game_rating), activity.myRating);
        if (won && activity.myRating < activity.opponentRating) {
            com.google.android.gms.games.c.g.a(activity.apiClient, activity.getString(R.string.achievement_rising_star));
        }
    }
}
