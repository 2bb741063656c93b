/*
 * For timeout messages 22 and 23, hides the dialog and forwards the same code to resultHandler;
 * any other message is reported as unhandled.
 */
package com.zensalio.checkershd;

import android.os.Handler;
import android.os.Message;

class WinMessageCallback implements Handler.Callback {
	final WinDialog owner;

	WinMessageCallback(WinDialog owner){
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 22 || msg.what == 23){
			owner.hideDialog();
			owner.resultHandler.sendEmptyMessage(msg.what);
			return true;
		}
		return false;
	}
}
