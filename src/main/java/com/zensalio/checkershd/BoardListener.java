package com.zensalio.checkershd;

/**
 * Receives taps on the board's squares, as grid column and row.
 */
public interface BoardListener {
    /** A highlighted target was tapped: the selected piece moves there. */
    void onTargetTapped(int column, int row);
    /**
     * Every tap selects its square; occupied tells whether the square holds a piece.
     */
    void onSquareTapped(int column, int row, boolean occupied);
}
