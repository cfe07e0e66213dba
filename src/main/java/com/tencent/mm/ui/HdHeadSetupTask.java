/*
 * Runs after HdHeadView.onActivated posts it and builds the avatar display. It wraps the owner's
 * scaledImage in an ImageItem that is sized and offset to the centred square, adds it to the
 * container and clears the destroyed flag. For an uncached avatar it then starts loadImage.
 */
package com.tencent.mm.ui;

import unnamed.DeviceProfile;
import unnamed.LogWriter;

final class HdHeadSetupTask implements Runnable {

	private final HdHeadView owner;

	HdHeadSetupTask(HdHeadView owner) {
		this.owner = owner;
	}

	public final void run() {
		// Without a source image the view stays empty; only the flag is cleared.
		if (owner.scaledImage == null) {
			owner.destroyed = false;
			return;
		}
		owner.imageItem = new ImageItem(owner, this.owner.scaledImage);
		owner.imageItem.setPreferredWidth(this.owner.size);
		owner.imageItem.setPreferredHeight(this.owner.size);
		DeviceProfile.setOffset(
				owner.imageItem, 1, owner.offsetX);
		DeviceProfile.setOffset(
				owner.imageItem, 0, owner.offsetY);
		owner.container.add(owner.imageItem);

		// An invalidate failure is only logged, so the flag reset and the load below still happen.
		try {
			owner.container.invalidate();
		} catch (Exception e) {
			LogWriter.debug("HDHeadView", new StringBuffer(
					"ex:").append(e.toString()).toString());
		}

		owner.destroyed = false;
		if (owner.isLocal) {
			return;
		}

		owner.loadImage();
	}

}
