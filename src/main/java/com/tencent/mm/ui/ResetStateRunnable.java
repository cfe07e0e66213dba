/*
 * Restores the saved cursor and text into the chat view, then clears them to -1 and "". The
 * restore must run first because it reads the values the later calls clear.
 */
package com.tencent.mm.ui;

final class ResetStateRunnable implements Runnable {
    private final ChatView chatView;

    ResetStateRunnable(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void run() {
        ChatView.restoreCursorOf(this.chatView, ChatView.getSavedCursor(this.chatView), ChatView.getSavedText(this.chatView));
        ChatView.resetCursorOf(this.chatView, -1);
        ChatView.setSavedText(this.chatView, "");
    }
}
