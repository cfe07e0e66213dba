/*
 * Second step posted by ShowCenterRunnable, after the message list is placed. For a chat room it
 * first calls ensureConversationOf, then scrolls to the list's last entry.
 */
package com.tencent.mm.ui;

final class RetryRunnable implements Runnable {
    private final ShowCenterRunnable owner;

    RetryRunnable(ShowCenterRunnable showCenterRunnable) {
        this.owner = showCenterRunnable;
    }

    public final void run() {
        if (ChatView.isChatRoomOf(ShowCenterRunnable.getOwner(owner))) {
            ChatView.ensureConversationOf(ShowCenterRunnable.getOwner(owner));
        }
        ShowCenterRunnable.getOwner(this.owner).scrollToLast(ChatView.getMsgList(ShowCenterRunnable.getOwner(owner)));
    }
}
