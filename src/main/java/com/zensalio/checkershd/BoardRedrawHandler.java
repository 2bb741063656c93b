/*
 * Handler callback that answers message code 1 by invalidating the board view so Android redraws
 * it; any other code stays unhandled.
 */
package com.zensalio.checkershd;

import android.os.Handler;
import android.os.Message;

// Redraws board
class BoardRedrawHandler implements Handler.Callback {
    final BoardView view;

    BoardRedrawHandler(BoardView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message m) {
        if (m.what == 1) {
            view.invalidate();
            return true;
        }
        return false;
    }
}
