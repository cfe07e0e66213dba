/*
 * Posted by onSelected to set the list selection to the stored position on a later event-queue
 * turn, after a provisional selection.
 */
package com.tencent.mm.ui;

final class ScrollToRunnable implements Runnable
{
    private final int position;
    private final ContactView contactView;
    
    ScrollToRunnable(final ContactView contactView, final int position) {
        this.contactView = contactView;
        this.position = position;
    }
    
    public void run() {
        this.contactView.listView.setSelectedIndex(this.position);
    }
}
