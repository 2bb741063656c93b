/*
 * Dispatches game messages by their what code to BoardActivity: timer updates, ending or resetting
 * a game after a timeout, leaving an online room, or asking the AI to move, while reading and
 * writing shared activity fields such as timedOut.
 */
package com.zensalio.checkershd;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// Handles game events
class GameMessageHandler implements Handler.Callback {
    final BoardActivity activity;

    GameMessageHandler(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message m) {
        switch (m.what) {
            case 61:
                activity.updateTimer();
                break;
            case 23:
                activity.timedOut = true;
                activity.reportAchievements(true, false, true);
                activity.exitGame();
                break;
            case 22:
                activity.timedOut = true;
                // Online games go to the rematch screen; offline games go straight back to a fresh
                // board.
                if (activity.onlineEnabled)
                    activity.showScreen(R.id.screen_rematch);
                else activity.resetBoard();
                break;
            case 12:
                activity.leaveRoom();
                activity.showScreen(R.id.screen_wait);
                Toast.makeText(
                                activity.getApplicationContext(),
                                "Time's up! You Lose.",
                                Toast.LENGTH_SHORT
                        )
                        .show();
                break;
            case 11:
                // The AI is asked only on player 4's turn and while no search is running, so
                // repeated messages don't start a second search.
                if (activity.board.getCurrentPlayer() == 4 &&
                        !activity.ai.searching)
                    activity.requestAiMove();
                return true;
        }
        return false;
    }
}
