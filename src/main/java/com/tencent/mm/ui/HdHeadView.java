/*
 * Full-screen avatar viewer that shows a square picture centred on the screen. The constructor
 * chooses the geometry and a first image, either from the cache file or as a faded copy of the
 * passed-in image. onActivated marks the view busy and posts HdHeadSetupTask, which builds the
 * ImageItem and calls loadImage for uncached avatars. loadImage shows a loading overlay and starts
 * the download, and HdHeadLoadListener swaps in the final image. These helpers reach the view
 * through the static instance.
 */
package com.tencent.mm.ui;

import unnamed.AppUtils;
import unnamed.AvatarCache;
import unnamed.AnimatedIcon;
import unnamed.BaseFormView;
import unnamed.ChatListView;
import unnamed.Component;
import unnamed.DefaultLayout;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.FileStore;
import unnamed.FillLayout;
import unnamed.Image2;
import unnamed.Styles;

public final class HdHeadView extends BaseFormView {

	/**
	 * Each constructor call sets this field, so the helpers paint into the most recently created
	 * view.
	 */
	public static HdHeadView instance = null;

	Image2 source;
	Image2 scaledImage;
	ChatListView container;
	ChatListView loadingContainer;
	int size;
	int offsetX;
	int offsetY;
	/**
	 * True from onActivated until HdHeadSetupTask finishes; while it is set, size changes and key
	 * presses do not leave the view.
	 */
	boolean destroyed;

	private AnimatedIcon loadingIcon;
	private String imageUrl;
	ImageItem imageItem = null;
	boolean isLocal = false;

	public HdHeadView(Image2 source, String imageUrl) {
		super("");
		this.destroyed = false;
		DeviceProfile.resetBounds(this);
		DeviceProfile.resetBounds(this.getTitleLabel());
		this.getTitleLabel().setPreferredHeight(0);
		DeviceProfile.resetBounds(this.getBody());
		this.getBody().setPreferredHeight(0);
		this.setLayout(new FillLayout());
		instance = this;
		setScrollable(false);

		int height = DeviceProfile.screenHeight;
		int width = DeviceProfile.screenWidth;

		// The square side is the shorter screen dimension and the other axis is centred: on a
		// 240x320 screen, size is 240, offsetX is 0 and offsetY is (320-240)/2 = 40.
		if (height > width) {
			this.size = width;
			this.offsetX = 0;
			this.offsetY = (height - width) / 2;
		} else {
			this.size = height;
			this.offsetX = (width - height) / 2;
			this.offsetY = 0;
		}

		this.container = new ChatListView();

		// With no source image nothing else is set up: scaledImage stays null, so HdHeadSetupTask
		// adds no image, and the container is never added to the view.
		if (source == null) {
			return;
		}

		this.source = source;
		this.imageUrl = imageUrl;

		if (AvatarCache.isCached(imageUrl)) {
			byte data[];
			if ((data = FileStore.readFileBytes(AvatarCache
					.getCachePath(this.imageUrl))) == null) {
				this.scaledImage = DeviceProfile.avatarIcon
						.scale(this.size, this.size);
			} else {
				this.scaledImage = AppUtils.loadScaledImage(data, this.size, this.size);
				if (this.scaledImage == null) {
					// If decoding fails, the default avatar icon is used instead and is rescaled
					// below when its width differs from the square.
					this.scaledImage = DeviceProfile.avatarIcon;
				}
				if (this.scaledImage.getWidth() != this.size) {
					this.scaledImage = this.scaledImage.scale(
							this.size, this.size);
				}
			}
			this.isLocal = true;
		} else {
			// An uncached avatar starts as the source image scaled to the square with alpha 64,
			// which serves as the placeholder until the download completes.
			this.scaledImage = source.scale(this.size, this.size).withAlpha((byte) 64);
			this.isLocal = false;
		}

		instance.add(this.container);
		this.loadingIcon = new AnimatedIcon("/icon/loading.png", 12);
		if (!DeviceProfile.hasTouchPanel()) {
			this.setBackCommand(Styles.bodyStyle);
		}
	}

	protected final void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);

		if (this.destroyed) {
			return;
		}

		// Once setup has finished, a resize (and, below, any key press) closes the viewer by going
		// back one view.
		ViewManager.goBackOne();
	}

	public final void keyPressed(int keyCode) {
		if (!DeviceProfile.hasTouchPanel()) {
			super.keyPressed(keyCode);
		}

		if (this.destroyed) {
			return;
		}

		ViewManager.goBackOne();
	}

	public final void loadImage() {
		if (AvatarCache.isCached(this.imageUrl)) {
			Image2 image = null;

			byte data[];
			if ((data = FileStore.readFileBytes(AvatarCache
					.getCachePath(this.imageUrl))) == null) {
				image = DeviceProfile.avatarIcon
						.scale(this.size, this.size);
			} else {
				image = AppUtils.loadScaledImage(data, this.size, this.size);
				if (image == null) {
					image = DeviceProfile.avatarIcon;
				}
				if (image == null) {
					return;
				}
				if (image.getWidth() != this.size) {
					image = image.scale(this.size, this.size);
				}
			}
			this.imageItem.setImage(image);
			instance.repaint();
			return;
		} else {
			// This shows the faded placeholder and overlays the loading animation in a centred
			// container before the download starts; HdHeadLoadListener removes that overlay again.
			this.imageItem.setImage(this.scaledImage);
			this.loadingContainer = new ChatListView(new DefaultLayout());
			this.loadingContainer.add("Center",
					(Component) this.loadingIcon);
			instance.add(this.loadingContainer);
			instance.repaint();
		}

		AvatarCache.download(this.imageUrl, new HdHeadLoadListener(this));
	}

	public final void onActivated(int state) {
		super.onActivated(state);
		// The flag is set before posting, so size and key events that arrive before the setup task
		// runs are ignored.
		this.destroyed = true;
		EventCenter.postRunnable(new HdHeadSetupTask(this));
	}

	public final void buildContent() {
	}

	public final String getViewName() {
		return "HDHeadView";
	}

}
