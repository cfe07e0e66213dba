/*
 * Forwards one of two byte arrays held since construction as an event, choosing by the owning
 * camera view's camera id, and logs that id first.
 */
package com.tencent.mm.ui;

import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.LogWriter;

final class CameraEntryHandler implements EventHandler {

	private final CameraView owner;
	private final byte[] entryOneData;
	private final byte[] entryTwoData;

	CameraEntryHandler(CameraView cameraView, byte[] firstData,
			byte[] secondData) {
		owner = cameraView;
		entryOneData = firstData;
		entryTwoData = secondData;
	}

	public final void handleEvent(int eventId, Object data, Object extra) {
		LogWriter.debug("CameraView", new StringBuffer().append(
				"EntryType = ").append(CameraView.getCameraId(owner)).toString());
		// Camera id 0 posts event 2008 with the first array; any other id posts event 2009 with
		// the second.
		if (CameraView.getCameraId(owner) == 0)
			EventCenter.postEvent(2008, entryOneData);
		else
			EventCenter.postEvent(2009, entryTwoData);
	}
}
