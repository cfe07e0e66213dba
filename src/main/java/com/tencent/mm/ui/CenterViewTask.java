/*
 * Runs only once the chat view has an adapter. It mounts the message list in the centre, turns off
 * adapter scrolling, focuses the list and then posts a FinishLayoutTask to complete the layout.
 */
package com.tencent.mm.ui;

import unnamed.Component;
import unnamed.EventCenter;

final class CenterViewTask implements Runnable
{
	final ChatView chatView;

	CenterViewTask(final ChatView chatView)
	{
		this.chatView = chatView;
	}

	public final void run()
	{
		if ( ChatView.getAdapter(this.chatView) == null )
		{
			return;
		}

		this.chatView.addComponent(( Object ) "Center", ( Component ) ChatView.getMsgList(this.chatView));
		ChatView.getAdapter(this.chatView).setScrollEnabled(false);
		this.chatView.focusComponent(ChatView.getMsgList(this.chatView));
		EventCenter.postRunnable(new FinishLayoutTask(this));
	}
}
