package com.zensalio.checkershd;

public interface BoardListener2 {
    /**
     * captureIndex is -1 when the move captured nothing.
     */
    void onMove(int fromIndex, int toIndex, int captureIndex, boolean capturedKing);
    void onCaptureChain(int capCount);
}
