/*
 * Closes the removal loading screen when its close action fires and clears progressDialog; unlike
 * dismissProgress, it does not call cancelRequest.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class ProgressCloseListener implements ActionListener {
    private final GroupMemberView owner;
    
    ProgressCloseListener(GroupMemberView owner) {
        this.owner = owner;
    }
    
    public final void onClick(ActionEvent arg0) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
    }
}
