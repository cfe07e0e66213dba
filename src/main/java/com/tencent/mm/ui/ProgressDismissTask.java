/*
 * Scheduled by ViewManager.showProgress under task id 22 to dismiss the progress screen on
 * timeout.
 */
package com.tencent.mm.ui;

final class ProgressDismissTask implements Runnable
{
	public void run()
	{
		ViewManager.dismissProgress();
	}
}
