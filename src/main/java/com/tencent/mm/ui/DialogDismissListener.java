/*
 * Action listener given to ContactView's loading screen: it dismisses and clears the progress
 * dialog, then resets and cancels the pending create-room request through dismissSendDialog.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class DialogDismissListener implements ActionListener
{
    private final ContactView contactView;
    
    DialogDismissListener(final ContactView contactView) {
        this.contactView = contactView;
    }
    
    public void onClick(final ActionEvent actionEvent) {
        if (this.contactView.progressDialog != null) {
            this.contactView.progressDialog.dismiss();
            this.contactView.progressDialog = null;
        }
        this.contactView.dismissSendDialog();
    }
}
