package unnamed;

/**
 * Result of scaling the picked picture to the shake background's size (event 2004 with the
 * file's path, or null): the picture becomes the background (its bytes are kept, to be stored
 * when the shake screen is left), and the progress screen closes.
 */
final class ImageScaleCallback implements EventHandler
{
	private final ShakeView view;

	ImageScaleCallback(ShakeView view)
	{
		this.view = view;
	}

	public final void handleEvent(int eventId, Object path, Object error)
	{
		if (eventId != 2004) {
			return;
		}
		byte[] bytes = path == null ? null : FileStore.readFileBytes((String) path);
		Image2 image = bytes == null ? null : AppUtils.decodeImage(bytes);
		if (image == null) {
			fail(this.view);
			return;
		}
		// Kept so that leaving the shake screen stores the picture (resetScreen).
		this.view.savedImageBytes = bytes;
		ShakeView.saveImage(this.view, image);
		if (ShakeView.getProgressDialog(this.view) != null) {
			ShakeView.getProgressDialog(this.view).dismiss();
		}
	}

	/** Closes the progress screen and says the picture could not be used. */
	static void fail(ShakeView view)
	{
		LogWriter.debug(ShakeView.getTag(view), "scale background failed");
		if (ShakeView.getProgressDialog(view) != null) {
			ShakeView.getProgressDialog(view).dismiss();
		}
		MessageForm.showWarning(StringTable.instance.programError);
	}
}
