/*
 * When ConfirmDialog.showMessage returns true for the reloadChatConfirm string, reloads the
 * session and resets the adapter. The screen is refreshed in either case.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.ConfirmDialog;

final class ResumeRunnable implements Runnable {
    private final ChatView chatView;

    ResumeRunnable(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void run() {
        if (ConfirmDialog.showMessage(StringTable.instance.reloadChatConfirm)) {
            ChatView.getSession(this.chatView).reload();
            ChatView.getAdapter(this.chatView).reset();
        }
        ChatView.getSelf(this.chatView).refreshScreen();
    }
}
