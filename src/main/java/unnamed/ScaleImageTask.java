/*
 * Scales the image file at path, capped at the owning ShakeView's byte limit, and passes the
 * result to an ImageScaleHandler, which reaches the view through getOwner.
 */
package unnamed;

final class ScaleImageTask implements Runnable {

	private final ShakeView owner;
	private final String path;

	ScaleImageTask(ShakeView owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	public final void run() {
			AppUtils.scaleImageFile(this.path, ShakeView.getMaxImageBytes(owner),
					new ImageScaleHandler(this));
	}

	static ShakeView getOwner(ScaleImageTask task) {
		return task.owner;
	}
}
