/*
 * Runs MoveSearch.bestMove off the UI thread and plays the chosen moves on the searcher's board.
 */
package com.zensalio.checkershd;

import android.os.AsyncTask;

public class SearchTask extends AsyncTask<Void, Void, Void> {

    final MoveSearch searcher;

    public SearchTask(MoveSearch aSearcher) {
        this.searcher = aSearcher;
    }

    @Override
    protected Void doInBackground(Void... aNothing) {
        try {
            Deque moves = searcher.bestMove(searcher.board);
            // A null result or an exception leaves searching true, and the moves are applied on
            // this background thread, so listener callbacks run here too.
            if (moves != null) {
                searcher.searching = false;
                if (!moves.isEmpty()) {
                    searcher.board.applyMoves(moves);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
