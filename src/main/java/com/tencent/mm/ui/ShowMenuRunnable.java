/*
 * Builds and resolves the long-press menu that GestureListener queues for a message. Candidate
 * buttons are placed in an array ordered link, header, menu and passed to
 * PlatformService.findMatchingItem with the press position. The button it returns picks the
 * action: header stores the message content as the talker for a later paste, link resends, and
 * menu deletes. A null result clears the pending item and refreshes the screen.
 */
package com.tencent.mm.ui;

import unnamed.Button;
import unnamed.ChatItemManager;
import unnamed.MessageItem;
import unnamed.PlatformService;
import unnamed.Styles;

final class ShowMenuRunnable implements Runnable {
    private final GestureListener owner;
    private final MessageItem item;
    private final int startY;

    ShowMenuRunnable(GestureListener gestureListener, MessageItem messageItem, int i) {
        this.owner = gestureListener;
        this.item = messageItem;
        this.startY = i;
    }

    public final void run() {
        Button button = Styles.menuStyle;
        Button button2 = null;
        Button button3 = null;
        // Array size counts the options: menu always, link (resend) for an own message whose send failed, header
        // for type-1 messages.
        int i = 1;
        if (this.item.message.isSelf() && this.item.message.isDownloaded()) {
            button2 = Styles.linkStyle;
            i++;
        }
        if (this.item.message.getMsgType() == 1) {
            button3 = Styles.headerStyle;
            i++;
        }
        int i2 = 0;
        Button[] buttonArr = new Button[i];
        // For an own downloaded type-1 message, i is 3 and the array becomes [link, header, menu].
        // For a plain message from someone else, it is just [menu].
        if (button2 != null) {
            i2++;
            buttonArr[0] = button2;
        }
        if (button3 != null) {
            buttonArr[i2++] = button3;
        }
        // The menu button always fills the last slot, at index i - 1.
        buttonArr[i2] = button;
        Button button4 = PlatformService.findMatchingItem(buttonArr, this.item, this.startY, ChatView.getDisplayName(GestureListener.getOwner(this.owner)));
        if (button4 == null) {
            GestureListener.getOwner(this.owner).setPendingItem(null);
            GestureListener.getOwner(this.owner).refreshScreen();
            return;
        }
        // Matches use identity against the chosen style objects.
        if (button4 == button3) {
            ChatItemManager.setTalker(this.item.message.getContent());
        } else if (button4 == button2) {
            ChatView.getAdapter(GestureListener.getOwner(this.owner)).resendMsg(this.item, this.item.message);
        } else if (button4 == button) {
            ChatView.getAdapter(GestureListener.getOwner(this.owner)).deleteMsg(this.item, this.item.message);
        } else if (button4 == null) {
            ChatView.getAdapter(GestureListener.getOwner(this.owner)).saveImageToAlbum(this.item.message, false);
        }
        // The pending item is cleared after any action is taken.
        GestureListener.getOwner(this.owner).setPendingItem(null);
    }
}
