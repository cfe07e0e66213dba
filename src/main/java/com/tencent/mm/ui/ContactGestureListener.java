/*
 * Turns a gesture on the contact list into a deferred menu action. onGesture first checks that the
 * list and adapter exist and that the loader allows removing the selected item. It then checks
 * that the gesture's start point lies inside the list, and if so posts a ContactMenuAction
 * carrying the start Y. The static getters let that action read the loader and the view when it
 * runs later on the event queue.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.gestures.GestureEvent;

import unnamed.Rect;
import unnamed.LogWriter;
import unnamed.EventCenter;
import unnamed.ItemLoader;
import unnamed.ContactItem;
import unnamed.GestureHandler2;

final class ContactGestureListener extends GestureHandler2
{
    private final ItemLoader list;
    private final ContactView contactView;
    
    ContactGestureListener(final ContactView contactView, final int flags, final ItemLoader list) {
        super(2);
        this.contactView = contactView;
        this.list = list;
    }
    
    public void onGesture(final GestureEvent gestureEvent) {
        if (this.contactView.listView == null || this.contactView.adapter == null) {
            return;
        }
        final int selectedIndex = this.contactView.listView.getSelectedIndex();
        // A negative or out-of-range index skips the removal check, so the gesture still goes on
        // to the hit test; only a selected item the loader refuses to remove stops it here.
        if (selectedIndex >= 0 && selectedIndex < this.contactView.adapter.getCount()) {
            final ContactItem contactItem = (ContactItem)this.contactView.adapter.getItem(selectedIndex);
            if (!this.contactView.selection.getLoader().canRemove(contactItem)) {
                return;
            }
        }
        final int startX = gestureEvent.getStartX();
        final int startY = gestureEvent.getStartY();
        final Rect bounds = this.contactView.listView.getBounds();
        LogWriter.debug("ContactView", new StringBuffer().append("Rectangle ").append(bounds).toString());
        LogWriter.debug("ContactView", new StringBuffer().append("X: ").append(startX).append("Y:").append(startY).toString());
        // Y is made relative to the list by subtracting its absolute Y, then must lie between the
        // bounds' top and top plus height; e.g. absolute Y 40, bounds Y 0, height 300: start Y 100
        // gives 60 and passes, start Y 360 gives 320 and fails.
        if (this.contactView.listView.contains(startX, startY) && startY - this.contactView.listView.getAbsoluteY() >= bounds.getY() && startY - this.contactView.listView.getAbsoluteY() <= bounds.getY() + bounds.getSize().getHeight()) {
            EventCenter.postRunnable(new ContactMenuAction(this, startY));
        }
    }
    
    static ItemLoader getList(final ContactGestureListener contactGestureListener) {
        return contactGestureListener.list;
    }
    
    static ContactView getContactView(final ContactGestureListener contactGestureListener) {
        return contactGestureListener.contactView;
    }
}
