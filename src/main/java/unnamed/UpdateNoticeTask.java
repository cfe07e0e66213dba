package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * A picture download failed: says so.
 */
final class UpdateNoticeTask implements Runnable
{
	UpdateNoticeTask(DownloadCallback callback)
	{
	}

	public final void run()
	{
		ViewManager.showToast(StringTable.instance.loadError);
	}
}
