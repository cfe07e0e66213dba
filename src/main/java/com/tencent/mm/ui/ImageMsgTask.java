/*
 * Runnable that defers ImageMsgView.handleImageMessage for one chat message; handleMessageAsync
 * posts it onto the event queue.
 */
package com.tencent.mm.ui;

import unnamed.ChatMessage;

final class ImageMsgTask implements Runnable {

	private final ChatMessage message;

	ImageMsgTask(ChatMessage message) {
		this.message = message;
	}

	public final void run() {
		ImageMsgView.handleImageMessage(this.message);
	}

}
