/*
 * Cancel action for the login progress dialog: it cancels the login task if one exists, then
 * closes the dialog.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class LoginCompleteListener implements ActionListener {

	private final LoginView owner;

	LoginCompleteListener(LoginView loginview) {
		owner = loginview;
	}

	public final void onClick(ActionEvent e) {
		if (LoginView.getLoginTask(owner) != null)
			LoginView.getLoginTask(owner).cancel();
		ViewManager.dismissProgress();
	}
}
