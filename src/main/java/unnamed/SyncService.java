package unnamed;

/**
 * Asks the sync manager for a sync after a local change (the scene tells the server why).
 */
public final class SyncService
{
	private static final SyncService instance = new SyncService();

	public static SyncService getInstance()
	{
		return instance;
	}

	public final void requestSync(int scene)
	{
		App.getInstance().getSyncManager().startSync(scene);
	}
}
