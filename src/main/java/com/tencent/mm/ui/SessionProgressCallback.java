package com.tencent.mm.ui;

import unnamed.AsyncCallback;
import unnamed.EventCenter;

/**
 * Progress of the first sync, started by SessionView: each percentage is posted as event 310,
 * which SessionView shows on its progress screen.
 */
final class SessionProgressCallback extends AsyncCallback
{
	SessionProgressCallback(SessionView owner)
	{
	}

	public final void onProgress(Object percent)
	{
		EventCenter.postEvent(310, percent);
	}
}
