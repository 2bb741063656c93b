package com.zensalio.checkershd;

/**
 * Receives the moves played on a CheckersBoard and the length of each chain of captures.
 */
public interface MoveListener {
    /**
     * captureIndex is -1 when the move captured nothing.
     */
    void onMove(int fromIndex, int toIndex, int captureIndex, boolean capturedKing);
    void onCaptureChain(int capCount);
}
