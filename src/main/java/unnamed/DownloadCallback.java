/*
 * Receives the result of an image download started by ChatItemManager. On success it posts a
 * ResendMessageTask to the event thread. On failure it stops the timer, closes the progress
 * screen, clears saveOnly and posts an UpdateNoticeTask. Progress reports are ignored.
 */
package unnamed;

final class DownloadCallback
extends AsyncCallback
{
    private final ChatItemManager owner;

    DownloadCallback(ChatItemManager chatitemmanager)
    {
        owner = chatitemmanager;
    }

    public final void onSuccess(Object obj)
    {
        LogWriter.debug("ChatItemMgr", "download complete.");
        EventCenter.postRunnable(new ResendMessageTask(this));
    }

    public final void onError(Object obj)
    {
        LogWriter.debug("ChatItemMgr", "download fail!");
        owner.cancelTimer();
        owner.cancelDownload();
        ChatItemManager.clearSaveOnly(owner, false);
        EventCenter.postRunnable(new UpdateNoticeTask(this));
    }

    public final void onProgress(Object obj)
    {
    }

    static ChatItemManager getOwner(DownloadCallback downloadcallback)
    {
        return downloadcallback.owner;
    }
}
