package com.zensalio.checkershd;

import android.os.Looper;
import android.view.MotionEvent;

import static org.robolectric.Shadows.shadowOf;

/** Taps on a board as a player's finger gives them. */
class BoardTaps {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the centre of a playable square's cell. */
    static void tap(BoardActivity board, int square) {
        float cell = board.boardView.getWidth() / 8f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            board.boardView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    (CheckersBoard.columnOf(square) + 0.5f) * cell, (CheckersBoard.rowOf(square) + 0.5f) * cell, 0));
        }
        idle();
    }

    static void move(BoardActivity board, int from, int to) {
        tap(board, from);
        tap(board, to);
    }
}
