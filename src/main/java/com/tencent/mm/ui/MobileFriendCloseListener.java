/*
 * Cancel action for the contact-loading progress dialog: it closes the dialog and goes back one
 * view.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class MobileFriendCloseListener implements ActionListener {

	MobileFriendCloseListener(MobileFriendView mobilefriendview) {
	}

	public final void onClick(ActionEvent e) {
		ViewManager.dismissProgress();
		ViewManager.goBackOne();
	}
}
