/*
 * Runnable that records a finished move: it appends "from-to" to the black move list, scrolls to
 * the newest entry, then hands the board to BoardView, starts the animation and refreshes the
 * activity.
 */
package com.zensalio.checkershd;

// Update move history and board
class MoveUpdateTask implements Runnable {
    final BoardActivity activity;
    final int fromSquare;
    final int toSquare;
    final int capturedIndex;
    final boolean capturedKing;

    MoveUpdateTask(BoardActivity activity, int fromSquare, int toSquare, int capturedIndex, boolean capturedKing) {
        this.activity = activity;
        this.fromSquare = fromSquare;
        this.toSquare = toSquare;
        this.capturedIndex = capturedIndex;
        this.capturedKing = capturedKing;
    }

    @Override
    public void run() {
        // When the history list is null, the list, adapter and scroll updates are all skipped.
        if (activity.blackHistoryList != null) {
            activity.blackMoves.add(fromSquare + "-" + toSquare);
            activity.blackAdapter.notifyDataSetChanged();
            activity.blackHistoryList.setSelection(activity.blackAdapter.getCount() - 1);
        }
        // The board is set before the animation starts, and refreshBoard runs only after both.
        activity.boardView.setBoard(activity.board);
        activity.boardView.animateMove(fromSquare, toSquare, capturedIndex, capturedKing, activity.playerIsWhite);
        activity.refreshBoard();
    }
}
