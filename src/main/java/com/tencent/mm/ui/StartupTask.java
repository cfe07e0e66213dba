/*
 * Runs the startup steps in order: load the theme, initialise the owner, hide the splash view,
 * then call AccountMgr.scheduleExit.
 */
package com.tencent.mm.ui;

import unnamed.AccountMgr;
import unnamed.ThemeLoader;

final class StartupTask implements Runnable
{
	private final WeChat owner;

	StartupTask(final WeChat owner)
	{
		this.owner = owner;
	}

	public final void run() {
		ThemeLoader.loadTheme();
		WeChat.init(this.owner);
		SplashView.hide();
		AccountMgr.scheduleExit();
	}
}
