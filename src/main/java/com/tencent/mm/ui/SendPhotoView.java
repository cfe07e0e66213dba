/*
 * Preview screen for a photo that is about to be sent. The constructor decodes the given bytes to
 * fit the view and shows either the image or a load-error text in a single container. The caption
 * command, or a click on iconItem, goes back one view and reports event 2007 to the listener
 * field, but only when an image was decoded. The back command calls resetScreen.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.StringTable;
import unnamed.AppUtils;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.Container;
import unnamed.DeviceProfile;
import unnamed.EventHandler;
import unnamed.FillLayout;
import unnamed.Image2;
import unnamed.LabelItem;
import unnamed.Styles;

public final class SendPhotoView extends BaseFormView implements ActionListener {
	private Container imageContainer;
	private Image2 sendPhotoIcon; 
	private LabelItem iconItem; 
	private byte[] imageData;
	/**
	 * True only when the constructor decoded an image; without one, the send command does nothing.
	 */
	private boolean hasImage; 
	/**
	 * When this is null, sending only closes the view.
	 */
	EventHandler listener;
	
	public SendPhotoView(byte src[]) {
		super(StringTable.instance.sendPhotoTitle);
		this.imageContainer = new Container("");
		
		this.setLayout(new FillLayout());
		sendPhotoIcon = DeviceProfile.loadImage("/icon/sendPhoto.png");
		iconItem = new LabelItem(sendPhotoIcon);
		iconItem.setStyleName("Label");
		
		// A null src leaves the container empty and hasImage false.
		if ((this.imageData = src) != null) {
			byte[] data = this.imageData;
			// The decode is bounded by the view's size at construction time.
			Image2 image = AppUtils.loadScaledImage(data, this.getSize().getWidth(), this.getSize().getHeight());
			
			if (image == null) {
				hasImage = false;
				this.imageContainer.setText(StringTable.instance.loadError);
			} else {
				hasImage = true;
				this.imageContainer.setIcon(image);
			}
		} 
		this.add(this.imageContainer);
		
		this.setBackCommand(Styles.bodyStyle);
		this.addCommand(Styles.captionStyle);
	}

	public final void buildContent() {
		Image2 null_had = null;
		
		imageContainer.setIcon(null_had);
		sendPhotoIcon = null;
	}

	public final void onClick(ActionEvent e) {
		Button source;
		if ((source = e.getCommand()) == Styles.captionStyle || e.getSource() == iconItem) {
			if (!hasImage) {
				return;
			}
			
			// The preview icon is released and imageData is cleared; the listener receives only
			// event 2007 with null arguments, not the image bytes.
			imageContainer.setIcon(null);
			ViewManager.goBackOne();
			
			if (listener != null) {
				listener.handleEvent(2007, null, null);
			}
			imageData = null;
		} else if (source == Styles.bodyStyle) {
			resetScreen();
		}
	}

	public final String getViewName() {
		return "ImageView";
	}
}
