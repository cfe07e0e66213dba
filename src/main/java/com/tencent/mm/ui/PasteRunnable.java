/*
 * Runs the paste step that GestureListener queued for a long press on the input field. It passes
 * footerStyle as the only candidate to PlatformService.findMatchingItem at the press's y position.
 * The paste goes ahead only when that same button comes back.
 */
package com.tencent.mm.ui;

import unnamed.Button;
import unnamed.Component;
import unnamed.EditableItem;
import unnamed.LogWriter;
import unnamed.PlatformService;
import unnamed.Styles;

final class PasteRunnable implements Runnable {
    private final GestureListener owner;
    private final Component component;
    private final int startY;
    private final String pasteText;

    PasteRunnable(GestureListener gestureListener, Component component, int i, String str) {
        this.owner = gestureListener;
        this.component = component;
        this.startY = i;
        this.pasteText = str;
    }

    public final void run() {
        if (PlatformService.findMatchingItem(new Button[]{Styles.footerStyle}, this.component, this.startY, ChatView.getDisplayName(GestureListener.getOwner(owner))) == Styles.footerStyle) {
            EditableItem editableItem = (EditableItem) this.component;
            if (editableItem != null) {
                // The held text is appended to whatever the field already contains.
                String stringBuffer = new StringBuffer().append(editableItem.getText()).append(this.pasteText).toString();
                // Results over 1000 characters are cut to 996 plus "...", so 1200 characters
                // become 999.
                if (stringBuffer != null && stringBuffer.length() > 1000) {
                    LogWriter.debug("ChatView", "paste content too Long");
                    stringBuffer = new StringBuffer().append(stringBuffer.substring(0, 996)).append("...").toString();
                }
                editableItem.setText(stringBuffer);
                // The input is refreshed so the new text shows.
                GestureListener.getOwner(this.owner).refreshInput();
            }
        }
    }
}
