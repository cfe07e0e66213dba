/*
 * Does nothing until the message list exists. When the input is present, it is made editable
 * again, the voice input view is scheduled to update once the text passes four lines, and then the
 * layout and screen are refreshed.
 */
package com.tencent.mm.ui;

final class UpdateViewRunnable implements Runnable {
    private final ChatView chatView;

    UpdateViewRunnable(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void run() {
        if (ChatView.getMsgList(chatView) == null) {
            return;
        }
        if (ChatView.getInputText(this.chatView) != null) {
            ChatView.getInputText(chatView).setEditable(true);
            if (ChatView.getInputText(chatView).getLineCount() > 4) {
                this.chatView.voiceInputView.scheduleUpdate();
            }
            this.chatView.refreshLayout();
            this.chatView.refreshScreen();
        }
    }
}
