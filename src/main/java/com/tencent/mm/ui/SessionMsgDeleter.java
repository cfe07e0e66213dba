/*
 * Runs after a long tap: it takes the list's selected row, opens a menu at the tap's y holding
 * only the menuStyle item and asks for confirmation. It first clears the conversation's messages
 * by talker, then removes the row and refreshes the view.
 */
package com.tencent.mm.ui;

import unnamed.Button;
import unnamed.ChatListItem;
import unnamed.ConfirmDialog;
import unnamed.ImageChatManager;
import unnamed.ListView;
import unnamed.PlatformService;
import unnamed.Styles;
import unnamed.StringTable;

/**
 * After a long tap on a conversation: offers delete at the tap's height and, once confirmed,
 * deletes the conversation's messages and its row.
 */
final class SessionMsgDeleter implements Runnable
{
	private final LongTapListener listener;
	private final int y;

	SessionMsgDeleter(LongTapListener listener, int y)
	{
		this.listener = listener;
		this.y = y;
	}

	public final void run()
	{
		SessionView view = LongTapListener.getSessionView(this.listener);
		ListView list = SessionView.getSessionList(view);
		int index = list.getSelectedIndex();
		// Stops when nothing is selected or the index no longer fits the model.
		if (index < 0 || index >= list.getModel().getCount()) {
			return;
		}
		ChatListItem item = (ChatListItem) list.getModel().getItem(index);
		Button chosen = PlatformService.findMatchingItem(new Button[] { Styles.menuStyle }, list, this.y, null);
		// Any other menu result, a dismissed menu or a declined confirmation leaves everything
		// unchanged.
		if (chosen != Styles.menuStyle || !ConfirmDialog.showMessage(StringTable.instance.delSessionConfirm)) {
			return;
		}
		// Reads the talker from the item before the row is removed from the model.
		ImageChatManager.clearMsgs(item.getContent(), true);
		list.getModel().removeItem(index);
		view.refresh();
	}
}
