/*
 * Runnable posted after an image is saved; when it runs, it returns to the previous view.
 */
package com.tencent.mm.ui;

final class ImageMsgRefreshTask implements Runnable {

	ImageMsgRefreshTask(ImageMsgView owner) {
	}

	public final void run() {
		ViewManager.goBackOne();
	}
}
