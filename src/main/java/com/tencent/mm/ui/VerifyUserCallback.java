/*
 * Handles the reply to the single-user VerifyUserScene sent by VerifyUserView. Both outcomes clear
 * the view's submitting flag and dismiss the progress screen. Success may go back one view; errors
 * show a warning dialog.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.AsyncCallback;
import unnamed.EventCenter;
import unnamed.LogWriter;

final class VerifyUserCallback extends AsyncCallback
{
	private final VerifyUserView owner;

	VerifyUserCallback(final VerifyUserView owner) 
	{
		this.owner = owner;
	}
	
	public void onSuccess( Object result )
	{
		this.owner.submitting = false;
		LogWriter.emptyHook2();
		ViewManager.dismissProgress();

		// Goes back one view only when showNotice returns true; otherwise the view stays open.
		if(VerifyUserView.showNotice(StringTable.instance.alertSendSuccess)) {
			EventCenter.postRunnable(new GoBackAfterRetryTask(this));
		}
	}

	public void onError( Object error )
	{
		this.owner.submitting = false;
		ViewManager.dismissProgress();
		// A null error only reopens the guard, dismisses the progress message and shows no dialog.
		if(error == null) {
			return;
		}

		// The error must be an Integer or the cast throws; code -34 shows the unmatched-code text
		// and any other code shows the network error text.
		switch(((Integer)error).intValue()) {
		case -34:
			VerifyUserView.showWarningDialog(StringTable.instance.verifyCodeUnmatch);
			return;
		default:
			VerifyUserView.showWarningDialog(StringTable.instance.networkError);
		}

	}
}
