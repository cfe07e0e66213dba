/*
 * Runnable that replaces the current view with a new mode 1 contact view.
 */
package com.tencent.mm.ui;

final class MobileFriendRefreshTask implements Runnable {

	MobileFriendRefreshTask(MobileFriendView mobilefriendview) {
	}

	public final void run() {
		MobileFriendView view1 = new MobileFriendView(1);
		ViewManager.replaceView(view1, 1);
	}
}
