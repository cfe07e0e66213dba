/*
 * Receives the result of the avatar download started by HdHeadView.loadImage and puts a square
 * image of the owner's size into its ImageItem. On an error code it falls back to the owner's
 * source image. On success it decodes the bytes, rescales them when the width differs, removes the
 * loading overlay if it is present and repaints the shared HdHeadView.instance.
 */
package com.tencent.mm.ui;

import unnamed.AppUtils;
import unnamed.DownloadCallback3;
import unnamed.Image2;

final class HdHeadLoadListener implements DownloadCallback3 {

	private final HdHeadView owner;

	HdHeadLoadListener(HdHeadView owner) {
		this.owner = owner;
	}

	public final void onResult(int errno, byte data[]) {
		if (errno != 0) {
			if (HdHeadView.instance
					.contains(this.owner.loadingContainer)) {
				HdHeadView.instance
						.remove(this.owner.loadingContainer);
			}

			this.owner.imageItem.setImage(this.owner.source
					.scale(this.owner.size, this.owner.size));
			HdHeadView.instance.repaint();
			return;
		}

		Image2 image = AppUtils.loadScaledImage(data, HdHeadView.instance.getSize().getWidth(), HdHeadView.instance.getSize().getWidth());

		// A null from the decoder falls back to the source image scaled to the square, just as the
		// error path does.
		if (image == null) {
			image = this.owner.source.scale(this.owner.size, this.owner.size);
		} else if (image.getWidth() != this.owner.size) {
			image = image
					.scale(this.owner.size, this.owner.size);
		}

		if (HdHeadView.instance
				.contains(this.owner.loadingContainer)) {
			HdHeadView.instance
					.remove(this.owner.loadingContainer);
		}

		this.owner.imageItem.setImage(image);

		HdHeadView.instance.repaint();
	}
}
