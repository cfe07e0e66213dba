/*
 * Calls hideInputBottom on the chat view when the event queue reaches this task.
 */
package com.tencent.mm.ui;

final class ScrollToEndRunnable implements Runnable {
    private final ChatView chatView;

    ScrollToEndRunnable(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void run() {
        this.chatView.hideInputBottom();
    }
}
