/*
 * Any click, whatever its event, passes the chat view's current input text to onInputChanged.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class RefreshListener implements ActionListener {
    private final ChatView chatView;

    RefreshListener(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void onClick(ActionEvent actionEvent) {
        this.chatView.onInputChanged(ChatView.getInputText(chatView));
    }
}
