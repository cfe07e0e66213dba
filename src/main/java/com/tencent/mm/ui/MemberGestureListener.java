/*
 * Listens for gestures on a GroupMemberView's member list. When the start point lies in the list,
 * and its offset from the list's absolute top falls between the bounds' y and y plus height, it
 * queues a GestureSelectTask with the start y. getOwner lets that task reach the view's list and
 * commands.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.gestures.GestureEvent;

import unnamed.Rect;
import unnamed.EventCenter;
import unnamed.GestureHandler2;

final class MemberGestureListener extends GestureHandler2 {
    private final GroupMemberView owner;
    
    MemberGestureListener(GroupMemberView owner, int type) {
        super(2);
        this.owner = owner;
    }
    
    public final void onGesture(GestureEvent evt) {
        int x = evt.getStartX();
        int y = evt.getStartY();
        Rect constraints = owner.memberList.getBounds();
        // Only react when the gesture starts on the selected row.
        if (owner.memberList.contains(x, y)
                && y - owner.memberList.getAbsoluteY() >= constraints.getY() && y
                - owner.memberList.getAbsoluteY() <= constraints.getY()
                + constraints.getSize().getHeight())
            EventCenter.postRunnable(new GestureSelectTask(this, y));
    }

    static GroupMemberView getOwner(MemberGestureListener listener) {
        return listener.owner;
    }
}
