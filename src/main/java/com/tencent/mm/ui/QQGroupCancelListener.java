/*
 * Cancel action for the contact search progress dialog. It dismisses the dialog, cancels the
 * UserInfoScene it was built with and clears the view's searching flag.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.UserInfoScene;
import unnamed.LogWriter;

final class QQGroupCancelListener implements ActionListener {
    private final ContactSearchView owner;
	private final UserInfoScene task;

	QQGroupCancelListener(ContactSearchView owner, UserInfoScene task) {
		this.owner = owner;
		this.task = task;
	}

	public void onClick(ActionEvent event) {
        LogWriter.warn("ContactSearchView", "view QQGroup Cancel");
        ViewManager.dismissProgress();
        task.cancel();
        ContactSearchView.setSearching(owner, false);
	}
}
