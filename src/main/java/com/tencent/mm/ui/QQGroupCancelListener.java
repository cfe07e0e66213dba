package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.ContactSearchTask;
import unnamed.LogWriter;

/**
 * Handles cancel on the search progress dialog.
 */
final class QQGroupCancelListener implements ActionListener {
    private final ContactSearchView owner;
	private final ContactSearchTask task;

	QQGroupCancelListener(ContactSearchView owner, ContactSearchTask task) {
		this.owner = owner;
		this.task = task;
	}

	public void onEvent(ActionEvent event) {
        LogWriter.warning("ContactSearchView", "view QQGroup Cancel");
        ViewManager.dismissProgress();
        task.cancel();
        // Clearing the flag lets a new search start after the cancel.
        ContactSearchView.setSearching(owner, false);
	}
}
