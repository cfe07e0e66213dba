/*
 * Cancels the friend-loading dialog: it dismisses the progress, drops all of the friend view's
 * event handlers and its arrow image through buildContent, and brings a new QQGroupView to the
 * front.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.LogWriter;

/**
 * 点击view QQFriend之后，取消之后转向QQGroup
 * 
 */
final class QQFriendViewCancelListener implements ActionListener {

    private final QQFriendView friendView;

    QQFriendViewCancelListener(QQFriendView qqfriendview) {
        friendView = qqfriendview;
    }

    public final void onClick(ActionEvent actionevent) {
        LogWriter.info("QQFriendView", "view QQFriend Cancel");
        ViewManager.dismissProgress();
        friendView.buildContent();
        ViewManager.bringViewToFront(new QQGroupView());
    }

}
