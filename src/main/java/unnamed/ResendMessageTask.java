package unnamed;

import com.tencent.mm.ui.ImageMsgView;

/**
 * A picture download finished: the progress screen closes, and the picture is saved to the album
 * when that was asked for, otherwise shown.
 */
final class ResendMessageTask implements Runnable
{
	private final DownloadCallback callback;

	ResendMessageTask(DownloadCallback callback)
	{
		this.callback = callback;
	}

	public final void run()
	{
		ChatItemManager owner = DownloadCallback.getOwner(this.callback);
		owner.cancelTimer();
		owner.cancelDownload();
		ChatMessage msg = ChatItemManager.getCurrentMsg(owner);
		if (ChatItemManager.isSaveOnly(owner)) {
			ChatItemManager.clearSaveOnly(owner, false);
			owner.saveImageToAlbum(msg, false);
		} else {
			ImageMsgView.handleMessageAsync(msg);
		}
	}
}
