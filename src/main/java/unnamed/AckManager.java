package unnamed;

/**
 * Push notifications (the notification enabler and its registration, see SessionHandler), as the
 * push row of the conversation list turns them on, and the alert sound the settings screen switches.
 */
public final class AckManager
{
	private static final AckManager instance = new AckManager();

	/** Set when push was switched on from the list; the main screen then says sync has started. */
	public boolean pendingFlag;

	public static AckManager getInstance()
	{
		return instance;
	}

	/** True while push is on in this run: the session handler has registered its notification id. */
	public static boolean isAvailable()
	{
		return SessionHandler.isRegistered(SessionHandler.getInstance());
	}

	/** Installs or checks the enabler and registers; the push row is added afterwards. */
	public final void start()
	{
		this.pendingFlag = true;
		SessionHandler.getInstance().startNapiCheck(true);
	}

	/** Applies the alert switch (config 201, stored by the caller): whether a push alert plays its sound. */
	public final void setEnabled(boolean on) throws NotificationException
	{
		SessionHandler.getInstance().setAudioAlertEnabled(on);
	}
}
