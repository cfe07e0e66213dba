/*
 * Deferred task. When count exceeds 1, it sends the stored text and then refreshes the layout, the
 * screen and the bottom bar. Otherwise it only disables the cursor of the input text.
 */
package com.tencent.mm.ui;

final class PageLoadRunnable implements Runnable {
    private final ChatView chatView;
    private final int count;
    private final String text;

    PageLoadRunnable(ChatView chatView, int i, String str) {
        this.chatView = chatView;
        this.count = i;
        this.text = str;
    }

    public final void run() {
        if (this.count > 1) {
            this.chatView.sendText(this.text);
            this.chatView.refreshLayout();
            this.chatView.refreshScreen();
            this.chatView.bottomBar.invalidate();
            return;
        }
        ChatView chatView = this.chatView;
        ChatView.disableCursor(ChatView.getInputText(this.chatView));
    }
}
