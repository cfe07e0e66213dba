package com.tencent.mm.ui;

import javax.microedition.midlet.MIDlet;

import unnamed.CacheManager;
import unnamed.GlobalEventListener;
import unnamed.ImplementationFactory;
import unnamed.LogWriter;
import unnamed.PendingUploadManager;
import unnamed.PlatformManager;
import unnamed.StringTable;

/**
 * The MIDlet. startApp shows the splash screen and hands the start to StartupTask on its own
 * thread (theme, init, first screen). Later calls of startApp only bring the app to the front.
 */
public final class WeChat extends MIDlet
{
	private static WeChat instance;
	private boolean started;

	public static WeChat getInstance()
	{
		return instance;
	}

	/**
	 * Called by StartupTask once the theme is loaded: makes the MIDlet reachable, loads the texts
	 * and registers the handler of the auth and session events and the queue of friend requests
	 * and invitation texts (PendingUploadManager).
	 */
	static void init(WeChat owner)
	{
		instance = owner;
		StringTable.loadLocale();
		GlobalEventListener.register();
		PendingUploadManager.init();
	}

	protected void startApp()
	{
		PlatformManager.setForeground(true);
		if (this.started)
		{
			ViewManager.resumeWeChatView();
			return;
		}

		this.started = true;
		ImplementationFactory.register();
		CacheManager.init(this);
		SplashView.show(this);
		new Thread(new StartupTask(this)).start();
	}

	protected void pauseApp()
	{
		PlatformManager.setForeground(false);
	}

	protected void destroyApp(boolean unconditional)
	{
		LogWriter.closeLog();
	}

	/**
	 * Ends the app: closes the log and tells the platform the MIDlet is gone.
	 */
	public void exit()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
