package unnamed;

/**
 * While a picture downloads, shows every second how much of it has arrived: the bytes stored so
 * far under the picture's key against its size.
 */
final class PlaybackProgressTask implements Runnable
{
	private final ChatItemManager owner;

	PlaybackProgressTask(ChatItemManager owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		byte[] received = ByteWriter.readRecordStore(ChatItemManager.getCurrentFilePath(this.owner));
		int count = received == null ? 0 : received.length;
		this.owner.updateProgress(count, this.owner.downloadId);
		if (count < this.owner.downloadId && ChatItemManager.getTimerId(this.owner) > 0) {
			TaskScheduler.reschedule(ChatItemManager.getTimerId(this.owner), this, 1000L);
		}
	}
}
