package com.zensalio.checkershd;

/**
 * Receives a square selection with its piece and position, and each completed move.
 */
public interface BoardListener {
    void onSquareSelected(int piece, int pos);
    /**
     * The transform flag is passed through as given.
     */
    void onMoveMade(int fromSquare, int toSquare, boolean transform);
}
