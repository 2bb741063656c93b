/*
 * Shows a win dialog with a title and an optional description, then reports code 23 to
 * resultHandler for a human winner and 22 otherwise. The code is sent by the four-second timeout
 * through WinMessageCallback, which also hides the dialog. If the user cancels first,
 * cancelTimeout drops the pending message so the code is not sent twice.
 */
package com.zensalio.checkershd;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

public class WinDialog {
	private Handler timeoutHandler = new Handler(new WinMessageCallback(this));
	Dialog dialog = null;
	Handler resultHandler;

	public WinDialog(Context context, Handler resultHandler){
		this.resultHandler = resultHandler;
	}

	public WinDialog(){}

	public void showWinDialog(Context context, String playerWon, String description, boolean human){
		dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.won);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView title = (TextView) dialog.findViewById(R.id.win_text);
		TextView desc_text = (TextView) dialog.findViewById(R.id.desc_text);


		title.setText(playerWon);
		if(description != null)
			desc_text.setText(description);

		dialog.setOnCancelListener(new WinCancelListener(this, human));

		// 4 second timeout; message 23 when human, 22 otherwise
		timeoutHandler.sendEmptyMessageDelayed(human ? 23 : 22, 4000);

		try{
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void cancelTimeout() {
		timeoutHandler.removeMessages(22);
		timeoutHandler.removeMessages(23);
	}


	/**
	 * Hides dialogs
	 * @return true if dialog was hidden, false otherwise
	 */

	public boolean hideDialog() {

		// Returns false when showWinDialog was never called or the dialog is already closed.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
