/*
 * Runnable that decides whether the local side won and, when count is at least 4, passes the
 * immortal achievement id to the games API.
 */
package com.zensalio.checkershd;

// Check if Immortal achievement is earned
class ImmortalAchievementTask implements Runnable {
    final BoardActivity activity;
    final int count;

    ImmortalAchievementTask(BoardActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        boolean won = false;
        // && binds tighter than ||, so this reads as online-and-match or
        // single-player-and-player-2.
        if (activity.onlineEnabled && activity.board.getCurrentPlayer() == activity.board.getSelectedPiece() || activity.singleEnabled && activity.board.getCurrentPlayer() == 2)
            won = true;
        if ((activity.singleEnabled || activity.onlineEnabled) && won && count >= 4 && activity.apiClient.i())
            com.google.android.gms.games.c.g.a(activity.apiClient, activity.getString(R.string.achievement_immortal));
    }
}
