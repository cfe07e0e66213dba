package unnamed;

import javax.microedition.lcdui.Display;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WeChat;

/**
 * Foreground and background, the screen lock as the views see it, system notifications and the
 * display-orientation listener.
 */
public final class PlatformManager implements ProgressListener
{
	private static boolean foreground = true;
	private static boolean screenLocked = false;

	public static boolean isForeground()
	{
		return foreground;
	}

	/** Kept by the MIDlet's startApp and pauseApp. */
	public static void setForeground(boolean inFront)
	{
		foreground = inFront;
	}

	/** Sends the app behind the phone's home screen; it keeps running. */
	public static void gotoBackground()
	{
		foreground = false;
		Display.getDisplay(WeChat.getInstance()).setCurrent(null);
	}

	/**
	 * True when the battery level the platform reports (com.nokia.mid.batterylevel, in percent)
	 * is below the given percent; false when it reports none.
	 */
	public static boolean isBatteryLow(int percent)
	{
		String level = System.getProperty("com.nokia.mid.batterylevel");
		if (level == null) {
			return false;
		}
		try {
			return Integer.parseInt(level.trim()) < percent;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Called when the current view is hidden, e.g. by the key lock. */
	public static void onScreenLock()
	{
		screenLocked = true;
	}

	public static void onScreenUnlock()
	{
		screenLocked = false;
	}

	public static boolean isScreenLocked()
	{
		return screenLocked;
	}

	/** Tells the user about new messages: a short vibration and a toast with the text. */
	public static void showSystemNotify(String text)
	{
		Display.getDisplay(WeChat.getInstance()).vibrate(300);
		MessageToast.showTopToast(text, false);
	}

	/** Follows display rotation where the platform reports it (Nokia orientation API). */
	public static void registerDisplayListener()
	{
		try {
			Class.forName("com.nokia.mid.ui.orientation.Orientation");
			new OrientationListenerAdapter().setOrientationListener(new PlatformManager());
		} catch (Throwable e) {
			LogWriter.info("PlatformManager", "no orientation listener: " + e);
		}
	}

	/** A new orientation: the top view lays itself out again. */
	public final void onProgress(int orientation)
	{
		BaseFormView top = ViewManager.getTopView();
		if (top != null) {
			top.repaint();
		}
	}
}
