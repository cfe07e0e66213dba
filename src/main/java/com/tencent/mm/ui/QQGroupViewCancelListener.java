/*
 * Cancels the group-loading dialog: it dismisses the progress, unregisters the group view's two
 * handlers through buildContent, and goes back one view.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.LogWriter;

final class QQGroupViewCancelListener implements ActionListener{

    private final QQGroupView  groupView;
    
    QQGroupViewCancelListener(QQGroupView qqgviewobj) {
        groupView = qqgviewobj;
    }

    public final void onClick(ActionEvent actionevent) {
        LogWriter.info("QQGroupView", "view QQGroup Cancel");
        ViewManager.dismissProgress();
        groupView.buildContent();
        ViewManager.goBackOne();
    }


}
