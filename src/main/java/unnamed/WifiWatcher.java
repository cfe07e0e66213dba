package unnamed;

/**
 * Told by NetworkStatusMgr, on every poll while the phone is off WLAN. Requests choose their route
 * (proxy, buffer size) from isWifiConnected when they start, so nothing else has to change here.
 */
public final class WifiWatcher
{
	public static void onWifiOff()
	{
		LogWriter.debug("WifiWatcher", "off wlan");
	}
}
