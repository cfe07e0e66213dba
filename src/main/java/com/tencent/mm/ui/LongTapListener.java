/*
 * Handles a long tap on the session view: it reads where the gesture began, checks that point
 * against the session list, and when it falls inside, posts a SessionMsgDeleter with the start Y
 * to the event center to run later.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.gestures.GestureEvent;

import unnamed.EventCenter;
import unnamed.GestureHandler2;
import unnamed.LogWriter;
import unnamed.Rect;

final class LongTapListener extends GestureHandler2 {
    private final SessionView sessionView;
    LongTapListener(SessionView sessionView, int gestureType) {
        super(2);
        this.sessionView = sessionView;
    }

    public final void onGesture(GestureEvent event) {
        LogWriter.debug("SessionView", "longtapgestureHandler");
        int startPointX = event.getStartX();
        int startPointY = event.getStartY();
        // Nothing happens until the view's list exists.
        if(SessionView.getSessionList(this.sessionView) == null) {
            return;
        }

        // These bounds are compared below with the start Y minus the list's absolute Y; e.g. with
        // absolute Y 40 and bounds at Y 0, height 200, a start at 300 gives 260 and the tap is
        // ignored.
        Rect bounds = SessionView.getSessionList(this.sessionView).getBounds();
        LogWriter.debug("SessionView", new StringBuffer("Rectangle ").append(bounds).toString());
        LogWriter.debug("SessionView", new StringBuffer("X: ").append(startPointX).append("Y:").append(startPointY).toString());
        // Only react when the tap lies inside the list, on its selected row
        if(!SessionView.getSessionList(this.sessionView).contains(startPointX, startPointY) || startPointY - SessionView.getSessionList(this.sessionView).getAbsoluteY() < bounds.getY() || startPointY - SessionView.getSessionList(this.sessionView).getAbsoluteY() > bounds.getY() + bounds.getSize().getHeight()) {
            return;
        }

        EventCenter.postRunnable(new SessionMsgDeleter(this, startPointY));
    }

    /**
     * Lets other classes in the package reach the wrapped view.
     */
    static SessionView getSessionView(LongTapListener listener) {
        return listener.sessionView;
    }
}
