/*
 * Container that draws one image at its own position, rescaled on every paint to the component's
 * current size. The constructor takes its preferred size from the first image, and setImage
 * replaces the image without changing that size.
 */
package com.tencent.mm.ui;

import unnamed.Container;
import unnamed.Graphics2;
import unnamed.Image2;

public final class ImageItem extends Container {

	private Image2 image;

	public ImageItem(HdHeadView owner, Image2 image) {
		this.image = image;
		this.setPreferredHeight(image.getHeight());
		this.setPreferredWidth(image.getWidth());
	}

	public final void setImage(Image2 image) {
		this.image = image;
	}

	public final void paint(Graphics2 g) {
		if (this.image == null) {
			return;
		}
		g.drawImage(this.image.scale(this.getSize().getWidth(),
				this.getSize().getHeight()), this.getX(), this
				.getY());
	}

}
