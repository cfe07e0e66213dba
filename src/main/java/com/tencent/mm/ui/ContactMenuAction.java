/*
 * Runs on the event queue after a list gesture. It maps the stored touch Y to one of the loader's
 * icons through PlatformService.findMatchingItem, then hands that icon and the list's selected
 * ContactItem to the loader's onIconClick.
 */
package com.tencent.mm.ui;

import unnamed.LogWriter;
import unnamed.ContactItem;
import unnamed.PlatformService;
import unnamed.Button;

final class ContactMenuAction implements Runnable
{
    private final int touchY;
    private final ContactGestureListener gesture;
    
    ContactMenuAction(final ContactGestureListener gesture, final int touchY) {
        this.gesture = gesture;
        this.touchY = touchY;
    }
    
    public void run() {
        final Button findMatchingItem = PlatformService.findMatchingItem(ContactGestureListener.getList(this.gesture).getIcons(), ContactGestureListener.getContactView(this.gesture).listView, this.touchY, null);
        LogWriter.debug("ContactView", new StringBuffer().append("selectCmd ").append(findMatchingItem).toString());
        // The icon lookup and log always happen first; a null adapter then ends the run without a
        // click, and an out-of-range selection also sends nothing.
        if (ContactGestureListener.getContactView(this.gesture).adapter == null) {
            return;
        }
        final int selectedIndex = ContactGestureListener.getContactView(this.gesture).listView.getSelectedIndex();
        if (selectedIndex >= 0 && selectedIndex < ContactGestureListener.getContactView(this.gesture).adapter.getCount()) {
            final ContactItem contactItem = (ContactItem)ContactGestureListener.getContactView(this.gesture).adapter.getItem(selectedIndex);
            ContactGestureListener.getList(this.gesture).onIconClick(findMatchingItem, contactItem);
        }
    }
}
