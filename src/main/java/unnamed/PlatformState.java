package unnamed;

/**
 * Layout flags of the device class. sessionActive puts the command menu above the view (touch
 * devices with the tab bar on top), sessionPending makes that top bar the taller kind, and enabled
 * lets the chat screen drop its input bar on short screens. All are off on keypad devices and in
 * the emulator.
 */
public final class PlatformState
{
	public static boolean sessionActive = false;
	public static boolean sessionPending = false;
	public static boolean enabled = false;
}
