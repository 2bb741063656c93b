package com.zensalio.checkershd;

import android.content.DialogInterface;

class WinCancelListener implements DialogInterface.OnCancelListener {
	final WinDialog owner;
	final boolean human;

	WinCancelListener(WinDialog owner, boolean human){
		this.owner = owner;
		this.human = human;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		// Reports the same code as the timeout, without waiting for it, so the timeout is dropped.
		owner.cancelTimeout();
		owner.resultHandler.sendEmptyMessage(human ? 23 : 22);
	}
}
