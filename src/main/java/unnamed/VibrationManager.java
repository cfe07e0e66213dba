/*
 * Offers one shared instance that vibrates the phone for a given number of milliseconds, through
 * the Display of the MIDlet that WeChat.getInstance returns.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import com.tencent.mm.ui.WeChat;

/**
 * Vibrates the phone.
 */
public final class VibrationManager
{
	private static final VibrationManager instance = new VibrationManager();

	public static VibrationManager getInstance()
	{
		return instance;
	}

	/** Vibrates for the given milliseconds. */
	public final void setTimeout(int millis)
	{
		Display.getDisplay(WeChat.getInstance()).vibrate(millis);
	}
}
