/*
 * Second step, posted by ScrollCheckTask. It refocuses the message list and then scrolls to the
 * list's last item, but only on devices that are not low-end, when the chat view's autoScroll flag
 * is set and that item is non-null.
 */
package com.tencent.mm.ui;

import unnamed.Component;
import unnamed.DeviceProfile;

final class ScrollPostTask implements Runnable 
{
    private final ScrollCheckTask scrollTask;

    ScrollPostTask(final ScrollCheckTask scrollTask) 
    {
    	this.scrollTask = scrollTask;
    }

    public final void run()
    {
        // The list can be gone by the time this posted task runs, so it returns quietly.
        if ( ChatView.getMsgList(this.scrollTask.chatView) == null )
        {
        	return;
        }

        this.scrollTask.chatView.focusComponent(ChatView.getMsgList(this.scrollTask.chatView));
        Component lastItem;
        if ( !DeviceProfile.isLowEnd() && this.scrollTask.chatView.autoScroll && ( lastItem = ChatView.getMsgList(this.scrollTask.chatView).getItem(ChatView.getMsgList(this.scrollTask.chatView).size() - 1) ) != null )
        {
        	this.scrollTask.chatView.scrollTo(lastItem);
        }
    }
}
