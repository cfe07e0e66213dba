/*
 * A click with empty input does nothing. Otherwise it is dispatched as the view's play action,
 * with a fresh ActionEvent for that command, just as if the command itself had been chosen.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class SendTextListener implements ActionListener {
    private final ChatView chatView;

    SendTextListener(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void onClick(ActionEvent actionEvent) {
        if (ChatView.getInputText(this.chatView).getText().length() > 0) {
            this.chatView.dispatchCommand(ChatView.getPlayAction(chatView), new ActionEvent(ChatView.getPlayAction(chatView)));
        }
    }
}
