/*
 * Appends the captured chat message to the chat view's adapter when the posted task runs.
 */
package com.tencent.mm.ui;

import unnamed.ChatMessage;

final class ShowItemTask implements Runnable
{
	private final ChatMessage message;
	private final ChatView chatView;
	
	ShowItemTask(final ChatView chatView, final ChatMessage message)
	{
		this.chatView = chatView;
		this.message = message;
	}

	public final void run() {
		ChatView.getAdapter(this.chatView).appendMsg(this.message);
	}
}
