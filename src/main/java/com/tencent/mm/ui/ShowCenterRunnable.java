/*
 * Places the message list in the chat view's "Center" slot and marks the adapter as loading. Does
 * nothing while the adapter is null.
 */
package com.tencent.mm.ui;

import unnamed.Component;
import unnamed.EventCenter;

final class ShowCenterRunnable implements Runnable {
    private final ChatView chatView;

    ShowCenterRunnable(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void run() {
        if (ChatView.getAdapter(this.chatView) != null) {
            this.chatView.addComponent((Object) "Center", (Component) ChatView.getMsgList(chatView));
            ChatView.getAdapter(this.chatView).setLoading(true);
            // Scrolling is posted as a separate task so it runs after the list has been added.
            EventCenter.postRunnable(new RetryRunnable(this));
        }
    }

    /**
     * Accessor that RetryRunnable uses to reach the chat view.
     */
    static ChatView getOwner(ShowCenterRunnable showCenterRunnable) {
        return showCenterRunnable.chatView;
    }
}
