package unnamed;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WeChat;

/**
 * Static services the screens share: opening the main screen and chats, the SMS listener, push
 * (ack) switching, the network and device checks, and the theme and camera settings.
 */
public final class PlatformService
{
	private static boolean introShowing;

	/**
	 * Opens the main screen in place of every view: with checkWhatsNew, the introduction comes
	 * first when this version has not shown it yet (SessionView.launch).
	 */
	public static void setSimpleMode(boolean checkWhatsNew)
	{
		SessionView.launch(checkWhatsNew);
	}

	/**
	 * Set while the introduction screen is stacked, so a finished auto-login leaves it in place.
	 */
	public static void setPlatformFlag(boolean showing)
	{
		introShowing = showing;
	}

	static boolean isIntroShowing()
	{
		return introShowing;
	}

	/** Opens the chat with a user or group. */
	public static void showMessage(String userName)
	{
		if (StringUtil.isEmpty(userName)) {
			return;
		}
		ChatView.open(userName);
	}

	/**
	 * Rebuilds the conversation list of the main screen, if it is open, and goes back to it (a
	 * group just left closes with its views).
	 */
	public static void refreshSessions(boolean unused)
	{
		BaseFormView view = ViewManager.getSessionView();
		if (view != null) {
			((SessionView) view).handleEvent(600, null, null);
		}
		ViewManager.tryResumeSessionView();
	}

	/**
	 * Offers commands in a context menu at height y over the component and returns the one
	 * chosen, or null when the menu is dismissed.
	 */
	public static Button findMatchingItem(Button[] commands, Component anchor, int y, String title)
	{
		return ContextMenu.show(commands, anchor, y, title);
	}

	public static void startSmsListener()
	{
		SmsListener.start();
	}

	public static void stopSmsListener()
	{
		SmsListener.stop();
	}

	/**
	 * Push registration after login: off while an auto-login runs, on once the first sync is
	 * done, and then only when the push switch (config 207) is on. Without an enabler the
	 * conversation list gets the row that turns push on.
	 */
	public static void setAckEnabled(boolean on)
	{
		if (on && AccountMgr.isLoggedIn() && ConfigStore.getInstance().getBoolean((short) 207, true)) {
			SessionHandler.getInstance().startNapiCheck(true);
		}
	}

	/** Applies a change of the push switch itself, so the switch is not read. */
	public static void setAckEnabledNoCheck(boolean on)
	{
		if (on) {
			SessionHandler.getInstance().startNapiCheck(false);
		} else {
			SessionHandler.getInstance().unregisterPush(false);
		}
	}

	/** True while the phone is on WLAN: no proxy and larger buffers then. */
	public static boolean isPhoneSupported()
	{
		return NetworkStatusMgr.getInstance().isWifiConnected();
	}

	/**
	 * True when the app was started by the platform (auto-start), the one case in which it may
	 * come up behind a locked screen and stay there.
	 */
	public static boolean isDeviceSupported()
	{
		return MidletUtil.isAutoStart(WeChat.getInstance());
	}

	public static String getThemePath()
	{
		return "/theme.res";
	}

	/** The snapshot format asked of the camera. */
	public static String getImageEncodingParams()
	{
		return "encoding=jpeg";
	}
}
