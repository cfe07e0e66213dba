package com.tencent.mm.ui;

import unnamed.ChatMessage;
import unnamed.Component;
import unnamed.EventCenter;
import unnamed.InfoLabelView;
import unnamed.SystemTipItem;

final class ScrollCheckTask implements Runnable
{
	private final ChatMessage message;
	final ChatView chatView;

	ScrollCheckTask(final ChatView chatView, final ChatMessage message)
	{
		this.chatView = chatView;
		this.message = message;
	}

	public final void run()
	{
		if ( ChatView.getMsgList(this.chatView) == null )
		{
			return;
		}

		// System messages always scroll to the list.
		if ( !this.message.isSystemMessage() )
		{
			// Only scroll when one of the last few real messages is still visible
			int count = ChatView.getMsgList(this.chatView).size();
			Component item = null;
			int realItems = 0;

			for ( int index = count - 1; index >= 0; --index )
			{
				if ( ( item = ChatView.getMsgList(this.chatView).getItem(index) ) == null )
				{
					break;
				}

				if ( item != null && !( item instanceof InfoLabelView ) && !( item instanceof SystemTipItem ) )
				{
					++realItems;
				}

				// Stops at the fourth real item from the end. With fewer real items, item ends at
				// index 0 or at the first null item.
				if ( realItems > 3 )
				{
					break;
				}
			}

			// Returns without scrolling when that item's bottom is at or below the visible bottom.
			if ( item != null && item.getBottom() - ChatView.getMsgList(this.chatView).getScrollOffset() - ChatView.getMsgList(this.chatView).getHeight() >= 0 )
			{
				return;
			}
		}

		this.chatView.focusComponent(ChatView.getMsgList(this.chatView));
		EventCenter.postRunnable(new ScrollPostTask(this));
	}
}
