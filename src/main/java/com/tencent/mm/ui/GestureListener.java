/*
 * Reacts to touch gestures on a ChatView and ignores every gesture type except long press and
 * flick. A flick that starts on the smiley panel while the voice submenu is open pages that panel.
 * A long press over an item posts a runnable to EventCenter, so the popup work runs on a later
 * event-queue pass: PasteRunnable for the editable input, and ShowMenuRunnable for a selectable
 * message. The static getOwner accessor lets those runnables reach the chat view.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.gestures.GestureEvent;

import unnamed.ChatItemManager;
import unnamed.Component;
import unnamed.EditableItem;
import unnamed.EventCenter;
import unnamed.GestureHandler2;
import unnamed.LogWriter;
import unnamed.MessageItem;
import unnamed.SmileyRowItem;
import unnamed.StringUtil;

final class GestureListener extends GestureHandler2 {
    private final ChatView chatView;

    GestureListener(ChatView chatView, int i) {
        super(49279);
        this.chatView = chatView;
    }

    public final void onGesture(GestureEvent gestureEvent) {
        Component component;
        String talker;
        // 2 = long press, 16 = flick
        if (gestureEvent.getType() == 2 || gestureEvent.getType() == 16) {
            if (gestureEvent.getType() == 16) {
                // Flick paging applies only while the voice submenu is showing and a smiley panel
                // exists.
                if (!ChatView.isInVoiceSubmenu(this.chatView) || ChatView.getSmileyPanel(this.chatView) == null) {
                    return;
                }
                int startX = gestureEvent.getStartX();
                int startY = gestureEvent.getStartY();
                component = this.chatView.getItemAt(startX, startY);
                // The flick must start on the smiley panel itself, not merely anywhere in the
                // view.
                if (component == null || component != ChatView.getSmileyPanel(this.chatView)) {
                    return;
                }
                LogWriter.debug("ChatView", new StringBuffer("Direction=").append(gestureEvent.getFlickDirection()).append(" Speed=").append(gestureEvent.getFlickSpeed()).append(" SpeedX=").append(gestureEvent.getFlickSpeedX()).append(" SpeedY=").append(gestureEvent.getFlickSpeedY()).toString());
                int flickSpeedX = gestureEvent.getFlickSpeedX();
                int flickSpeedY = gestureEvent.getFlickSpeedY();
                // The flick must be mostly horizontal and at least 100 in x speed. For example,
                // speedX -150 with speedY 80 passes, but speedX 120 with speedY 200 is rejected.
                if (Math.abs(flickSpeedX) < 100 || Math.abs(flickSpeedX) < Math.abs(flickSpeedY)) {
                    return;
                }
                int i;
                // A negative x speed (leftward motion) moves to the next page and a positive one
                // to the previous page; at either end nothing moves.
                if (flickSpeedX < 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                if (i != 0) {
                    if (ChatView.getSmileyPanel(this.chatView).hasNextPage()) {
                        ChatView.getSmileyPanel(this.chatView).moveToNextPage();
                    }
                } else if (ChatView.getSmileyPanel(this.chatView).hasPreviousPage()) {
                    ChatView.getSmileyPanel(this.chatView).moveToPreviousPage();
                }
            }
        } else {
            return;
        }
        // Popups are skipped while the view is busy, hidden or already pasting.
        if (!ChatView.isBusyOf(this.chatView)) {
            if (this.chatView.isPasteEnabled() || ChatView.isHiddenOf(this.chatView)) {
                return;
            }
            int startX = gestureEvent.getStartX();
            int startY = gestureEvent.getStartY();
            component = this.chatView.getItemAt(startX, startY);
            if (component == null) {
                return;
            }
            if (component instanceof EditableItem) {
                // The paste is offered only when ChatItemManager holds a non-empty talker string,
                // which ShowMenuRunnable sets from a message's content.
                talker = ChatItemManager.getTalker();
                if (!StringUtil.isEmpty(talker)) {
                    EventCenter.postRunnable(new PasteRunnable(this, component, startY, talker));
                }
            } else if (component instanceof MessageItem) {
                MessageItem messageItem = (MessageItem) component;
                if (messageItem.isSelectable() && messageItem.message != null) {
                    EventCenter.postRunnable(new ShowMenuRunnable(this, messageItem, startY));
                }
            } else if (component instanceof SmileyRowItem) {
                // A smiley row is resolved to its host view, so a long press on smileys inside a
                // message opens that message's menu.
                component = ((SmileyRowItem) component).hostView;
                if (component instanceof MessageItem) {
                    MessageItem messageItem2 = (MessageItem) component;
                    if (messageItem2.isSelectable() && messageItem2.message != null) {
                        EventCenter.postRunnable(new ShowMenuRunnable(this, messageItem2, startY));
                        return;
                    }
                    return;
                }
            }
        }
    }

    static ChatView getOwner(GestureListener gestureListener) {
        return gestureListener.chatView;
    }
}
