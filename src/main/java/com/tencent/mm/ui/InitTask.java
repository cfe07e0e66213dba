/*
 * Posted by the FindMoreFriendView constructor; it adds the nearby and shake entries, then
 * repaints so they appear.
 */
package com.tencent.mm.ui;

final class InitTask implements Runnable {
    private final FindMoreFriendView owner;
    
    InitTask(FindMoreFriendView owner) {
        this.owner = owner;
    }
    
    public final void run() {
        FindMoreFriendView.initShakeButtons(this.owner);
        this.owner.repaint();
    }
}
