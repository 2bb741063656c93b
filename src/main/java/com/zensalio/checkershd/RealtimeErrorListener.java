/*
 * Listener that converts any nonzero status code with toErrorType and shows it as a room error;
 * code 0 is ignored.
 */
package com.zensalio.checkershd;

// Show error
class RealtimeErrorListener implements com.google.android.gms.games.multiplayer.realtime.d {
    final BoardActivity activity;

    RealtimeErrorListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, int tokenId, String recipientId) {
        if (statusCode != 0)
            activity.showRoomError(activity.toErrorType(statusCode));
    }
}
