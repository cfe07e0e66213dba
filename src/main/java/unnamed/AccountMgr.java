/*
 * Manages the logged-in account held in static fields, the stored session key and a cached
 * free-space figure. loginWithSavedAccount routes to a welcome view, a login view or an automatic
 * login from saved settings, and login and logout flip isLoggedIn and post events to EventCenter.
 * The session key is kept in memory under sessionMutex and mirrored to ConfigStore key 210. The
 * free-space value is written by FreeSpaceChecker through setFreeSpace after
 * scheduleFreeSpaceCheck queues it.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WelcomeView;

public final class AccountMgr
{
	/**
	 * Null means not yet loaded from ConfigStore; setSessionKey(null) puts a one-byte array here
	 * instead, so getSessionKey does not reload it.
	 */
	private static byte[] sessionBytes = null;

	static boolean isLoggedIn = false;

	static String userName;
	static String password;

	private static final Object sessionMutex = new Object();
	/**
	 * Starts 1024 above the 3145728 limit FreeSpaceChecker warns at, so callers see a value above
	 * the limit until the first check runs.
	 */
	private static long freeSpace = 3146752L;

	/**
	 * The error is only logged; ExitTask is queued whether or not an account is logged in.
	 */
	public static void scheduleExit()
	{
		if (isLoggedIn) {
			LogWriter.error("AccountMgr", "XXXXXXXXXXXXXX error login statue error ");
		}

		EventCenter.postRunnable(new ExitTask());
	}

	/**
	 * Config key 1 holds the active slot; zero means no saved account. Key 206 zero means saved
	 * credentials must not be reused, so the login view is shown instead.
	 */
	public static void loginWithSavedAccount()
	{
		int activeSlot = ConfigStore.getInstance().getInt((short)1);
		if (activeSlot == 0)
		{
			ViewManager.pushView(new WelcomeView());
			return;
		}

		int loginSaved = ConfigStore.getInstance().getInt((short)206);
		if (loginSaved == 0)
		{
			ViewManager.pushView(new LoginView());
			return;
		}

		// Switches account before reading settings, so keys 0, 39 and 1 below are read for this
		// slot.
		ServiceHolder.switchAccount(activeSlot);

		ServiceLocator app = ServiceLocator.getInstance();
		String userName = app.getSettings().getString((short)0);
		String userAlias = app.getSettings().getString((short)39);
		String userPwd = app.getSettings().getString((short)1);
		if ((StringUtil.isEmpty(userName)) || (StringUtil.isEmpty(userPwd))) {

			LogWriter.error("AccountMgr", "XXXXXXXXXX account save data error");

			// Releases what switchAccount set up before falling back to the welcome view.
			ServiceHolder.releaseAll();
			ViewManager.pushView(new WelcomeView());

			return;
		}

		PlatformService.setAckEnabled(false);

		// The alias from key 39 is the second argument, so login stores it in the password field;
		// the real password from key 1 goes only to enqueueLogin.
		login(userName, userAlias);

		AccountSwitcher.switcher.switchTo(activeSlot);
		NetSceneQueue.getInstance().enqueueLogin(userName, userPwd, "");

		PlatformService.setSimpleMode(true);
	}

	/**
	 * True only when settings exist, key 4 is non-empty and the settings report active.
	 */
	public static boolean hasSession()
	{
		UiSettings settings = ServiceLocator.getInstance().getSettings();
		if (settings == null)
			return false;

		String sessionKey = settings.getString((short)4);
		boolean isActive = settings.isActive();
		if ((sessionKey != null) && (sessionKey.length() > 0) && (isActive)) {

			return true;
		}

		return false;
	}

	public static boolean hasAutoLogin()
	{
		UiSettings settings = ServiceLocator.getInstance().getSettings();
		if (settings == null) {
			return false;
		}

		if (settings.getInt((short)47) == 1) {
			return true;
		}

		return false;
	}

	public static boolean isLoggedIn() {

		return isLoggedIn;
	}

	public static String getUserName() {

		return userName;
	}

	/**
	 * An empty or null password leaves the stored password as "" rather than null.
	 */
	public static void login(String userName, String password)
	{
		isLoggedIn = true;

		new StringBuffer("################## login=").append(userName).toString();

		LogWriter.emptyHook2();
		LogWriter.debug("AccountMgr", new StringBuffer("### device type=").append(AppUtils.getDeviceName()).toString());

		AccountMgr.userName = userName;
		AccountMgr.password = "";

		if (!StringUtil.isEmpty(password)) {
			AccountMgr.password = password;
		}

		EventCenter.postEvent(266);
	}

	/**
	 * Does nothing when not logged in. Any exception skips every step after it, so isLoggedIn
	 * stays true if a step before its reset fails.
	 */
	public static void logout()
	{
		if (!isLoggedIn) {
			return;
		}

		LogWriter.emptyHook2();
		try
		{
			NetSceneQueue.getInstance().scheduleClose();

			// Clears the in-memory key and removes key 210 from ConfigStore.
			setSessionKey(null);

			ServiceLocator.getInstance().getSettings().removeKey((short)1);

			ConfigStore.getInstance().setInt((short)206, 0);
			ConfigStore.getInstance().setLong((short)211, 0L);

			Translator.reset();

			ViewManager.replaceView(new LoginView(), 10);

			App.getInstance().getTracker().report();
			AvatarCache.clear();

			SyncManager.resetSyncStatus();

			userName = null;
			isLoggedIn = false;

			ServiceHolder.releaseAll();

			EventCenter.postEvent(267);
		} catch (Exception e) {

			new StringBuffer("Logout err:").append(e.toString()).toString();
			LogWriter.emptyHook2();
		}
	}

	public static void clearSession() {

		setSessionKey(null);
	}

	/**
	 * Both the memory copy and ConfigStore change under the same lock, so getSessionKey never sees
	 * them half updated.
	 */
	public static void setSessionKey(byte[] newSession)
	{
		synchronized (sessionMutex)
		{
			if (null == newSession)
			{
				// A single byte is at most 4 long, so getSessionKey returns null after a clear
				// without going back to ConfigStore.
				sessionBytes = " ".getBytes();
				ConfigStore.getInstance().removeKey((short)210);
			}
			else
			{
				sessionBytes = newSession;
				ConfigStore.getInstance().setBytes((short)210, newSession);
			}
		}
	}

	/**
	 * Loads from ConfigStore only on first use; any key of 4 bytes or fewer is reported as null.
	 */
	public static byte[] getSessionKey()
	{
		synchronized (sessionMutex)
		{
			if (sessionBytes == null) {

				sessionBytes = ConfigStore.getInstance().getBytes2((short)210);
			}

			if ((sessionBytes != null) && (sessionBytes.length > 4)) {

				return sessionBytes;
			}

			return null;
		}
	}

	public static long getFreeSpace() {

		return freeSpace;
	}

	public static void scheduleFreeSpaceCheck() {

		EventCenter.postRunnable(new FreeSpaceChecker());
	}

	/**
	 * Returns its argument so the caller can use the value it just set.
	 */
	static long setFreeSpace(long nLeftSpace) {

		freeSpace = nLeftSpace;
		return nLeftSpace;
	}

	static long readFreeSpace() {

		return freeSpace;
	}
}
