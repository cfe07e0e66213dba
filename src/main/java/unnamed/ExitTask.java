/*
 * Runs the saved-account login, queues a free-space check and sets up display handling, then exits
 * the app when the screen is locked on an unsupported device.
 */
package unnamed;

import com.tencent.mm.ui.WeChat;

final class ExitTask implements Runnable
{
	public final void run()
	{
		AccountMgr.loginWithSavedAccount();

		AccountMgr.scheduleFreeSpaceCheck();

		PlatformManager.registerDisplayListener();

		// Exits only when both hold: screen locked and device not supported.
		if ((PlatformManager.isScreenLocked()) && (!PlatformService.isDeviceSupported())) {

			WeChat.getInstance().exit();
		}
	}
}
