/*
 * Handles the result of one login request. Success closes the progress dialog, detaches the task,
 * resets the sync counters, clears the stored credentials and the password field, and starts the
 * session report. An error closes the dialog unless errCode is -6, then hands the result to
 * LoginView for messages.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.AsyncCallback;
import unnamed.App;
import unnamed.EventCenter;
import unnamed.GlobalEventListener;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.NetResult;
import unnamed.PlatformService;
import unnamed.SyncManager;

final class LoginAuthCallback extends AsyncCallback {

	private final LoginView owner;

	LoginAuthCallback(LoginView loginview) {
		owner = loginview;
	}

	public final void onSuccess(Object data) {
		LogWriter.debug("LoginView", "auth success");
		NetResult result = (NetResult) data;
		owner.onHide();
		SyncManager.syncCount = 0;
		SyncManager.syncBusy = false;
		GlobalEventListener.clearCredentials();
		LoginView.getPasswordField(owner).setText("");
		PlatformService.setSimpleMode(true);
		App.getInstance().getSessionReport().begin();
		// When a success result carries errCode -17, result.extra is forwarded as event 105.
		if (result != null && result.errCode == -17){
			EventCenter.postEvent(105, result.extra);
		}
	}

	public final void onError(Object data) {
		LogWriter.debug("LoginView", "auth onError");
		if (data == null) {
			owner.onHide();
			return;
		}
		NetResult result = (NetResult) data;
		// For -6 onHide is skipped, so the progress dialog and the task's callback stay in place.
		if(result.errCode != -6){
			owner.onHide();
		}
		LoginView.handleLoginError(owner, result);
		if(result.errCode == -1){
			MessageForm.showWarning(StringTable.instance.invalidAccountOrPassword);
		}
	}
}
