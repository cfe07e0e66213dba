package unnamed;

/**
 * Result of shrinking a picture picked as the shake background to the size limit (event 2004
 * with the new file's URL, or null): the picture is then scaled to the background's size.
 */
final class ImageScaleHandler implements EventHandler
{
	private final ScaleImageTask task;

	ImageScaleHandler(ScaleImageTask task)
	{
		this.task = task;
	}

	public final void handleEvent(int eventId, Object path, Object error)
	{
		ShakeView view = ScaleImageTask.getOwner(this.task);
		if (eventId != 2004) {
			return;
		}
		if (path == null || !ShakeView.scaleImage(view, (String) path,
				ShakeView.getImageWidth(view), ShakeView.getImageHeight(view))) {
			ImageScaleCallback.fail(view);
		}
	}
}
