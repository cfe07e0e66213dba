/*
 * Opens the picture attached to a chat message with an external handler. handleMessageAsync posts
 * an ImageMsgTask so that handleImageMessage runs later. That method prefers the image file
 * already stored at the message's path; otherwise it restores the bytes from a record store and
 * writes them to that path. It then passes the path to Launcher.handleContent and deletes files
 * whose path contains "Temporary".
 */
package com.tencent.mm.ui;

import com.nokia.mid.impl.jms.core.Launcher;

import unnamed.StringTable;
import unnamed.BaseFormView;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Button;
import unnamed.ByteWriter;
import unnamed.ChatItemManager;
import unnamed.ChatMessage;
import unnamed.Container;
import unnamed.DeviceInfo;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.FileStore;
import unnamed.Image2;
import unnamed.LogWriter;
import unnamed.MessageToast;
import unnamed.MessageUtils;
import unnamed.StringUtil;
import unnamed.Styles;

public final class ImageMsgView extends BaseFormView implements ActionListener,
		EventHandler {

	/**
	 * Holds the path of the most recent image that was restored from a record store.
	 */
	private static String lastPath = "";

	/** The view is used through its static methods only. */
	private ImageMsgView() {
		super("");
	}

	public final void handleEvent(int eventId, Object arg1, Object arg2) {
	}

	public final void onClick(ActionEvent e) {
		Button source;
		if ((source = e.getCommand()) == Styles.bodyStyle) {
			ViewManager.goBackOne();
		}

		if (source != null) {
			return;
		}

		byte[] imgByte;
		if ((imgByte = ByteWriter.readRecordStore(null)) == null) {
			return;
		}

		String title = "" + ((ChatMessage) null).getSender()
				+ ((ChatMessage) null).getContent() + System.currentTimeMillis();
		title = Integer.toHexString(title.hashCode()) + ".jpg";
		FileStore.writeFileBytes(DeviceInfo.photosDir + title, imgByte);
		MessageToast.showBottomToast(
				StringTable.instance.imageSavedText, false);
		EventCenter.postRunnable(new ImageMsgRefreshTask(this));
	}

	public final void buildContent() {
		((Container) null).setIcon((Image2) null);
	}

	public static void handleMessageAsync(ChatMessage message) {
		// Null messages are dropped here, before anything is queued.
		if (message == null) {
			return;
		}

		EventCenter.postRunnable(new ImageMsgTask(message));
	}

	public static void handleImageMessage(ChatMessage message) {
		String path = null;

		if (message != null) {
			String found = "";
			String temp = "";
			temp = ChatItemManager.getImagePath(message);
			// The stored path is used directly only when it is non-empty and the file exists.
			if (!StringUtil.isEmpty(temp) && FileStore.fileExists(temp)) {
				found = temp;
			} else {
				String key = null;
				// Primary messages and group messages use different record store keys.
				if (message.isPrimary()) {
					key = MessageUtils.buildPrimaryKey(message);
				} else {
					key = MessageUtils.buildGroupKey(message);
				}

				if (ByteWriter.recordStoreExists(key)) {
					byte imgbuf[];
					if ((imgbuf = ByteWriter.readRecordStore(key)) != null) {
						// The restored bytes are written to the same path that the lookup
						// returned, so a later call finds the file. If the record is missing,
						// found stays empty and nothing is launched.
						lastPath = temp;
						found = temp;
						FileStore.writeFileBytes(temp, imgbuf);
					}
				}
			}
			path = found;
		}

		if (StringUtil.isEmpty(path)) {
			return;
		}

		try {
			Launcher.handleContent(path.substring(8));
		} catch (Exception e) {
			LogWriter.error("ImageMsgView", e.toString());
		}

		boolean isTempFile;
		// Files whose path contains "Temporary" anywhere after the first character are deleted
		// once they have been handed to the launcher.
		if (isTempFile = path != null && path.indexOf("Temporary") > 0) {
			FileStore.deleteFile(path);
		}
	}

	public final String getViewName() {
		return "ImageMsgView";
	}

	public static void reset() {
	}
}
