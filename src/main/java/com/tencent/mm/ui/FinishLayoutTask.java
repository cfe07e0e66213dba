/*
 * Second step, posted by CenterViewTask, after the centre list is mounted. It turns list scrolling
 * back on, marks the adapter ready, lays out and repaints the chat view, and registers the chat's
 * user name with the contact storage.
 */
package com.tencent.mm.ui;

import unnamed.ServiceLocator;
import unnamed.StringUtil;

final class FinishLayoutTask implements Runnable
{
	private final CenterViewTask centerTask;

	FinishLayoutTask(final CenterViewTask centerTask)
	{
		this.centerTask = centerTask;
	}

	public final void run()
	{
		if ( ChatView.getAdapter(centerTask.chatView) == null )
		{
			return;
		}

		ChatView.getMsgList(centerTask.chatView).setScrollable(true);
		ChatView.getAdapter(centerTask.chatView).setReady(true);
		centerTask.chatView.layoutItems();
		centerTask.chatView.invalidate();
		// Input is notified only for a non-empty draft longer than 10 characters: a 12-character
		// draft triggers it, a 10-character one does not.
		if(!StringUtil.isEmpty(ChatView.getDraftText(centerTask.chatView)) && ChatView.getDraftText(centerTask.chatView).length() > 10) {
            ChatView.notifyInput(centerTask.chatView);
         }

		ServiceLocator.getInstance().getContactStorage().addContact(ChatView.getUserNameOf(centerTask.chatView));
		// Chat rooms also get their conversation ensured after the contact is added.
		if(ChatView.isChatRoomOf(centerTask.chatView)) {
			ChatView.ensureConversationOf(centerTask.chatView);
		}
	}
}
