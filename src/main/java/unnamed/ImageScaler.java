package unnamed;

/**
 * Shrinks a picture file until its JPEG encoding fits the size limit, on its own thread. The
 * listener gets code 1 and the new file's path (without "file:///"), or code 0 on failure.
 */
public final class ImageScaler implements Runnable
{
	private ScaleParams params;

	public final void scale(ScaleParams params)
	{
		this.params = params;
		new Thread(this).start();
	}

	public final void run()
	{
		String path = null;
		try {
			path = shrink();
		} catch (Exception e) {
			LogWriter.error("ImageScaler", "scale failed: " + e);
		}
		if (path == null) {
			this.params.listener.onImageProcessed(0, null, false);
			return;
		}
		if (path.startsWith("file:///")) {
			path = path.substring("file:///".length());
		}
		this.params.listener.onImageProcessed(1, path, false);
	}

	private String shrink()
	{
		byte[] data = ByteWriter.readBytes(this.params.path);
		Image2 image = AppUtils.decodeImage(data);
		if (image == null) {
			return null;
		}
		int limit = this.params.sizeKb * 1024;
		int w = image.getWidth();
		int h = image.getHeight();
		byte[] jpeg = AppUtils.encodeJpeg(image, 80);
		// each round takes a quarter off both sides, at most eight rounds
		for (int round = 0; jpeg != null && limit > 0 && jpeg.length > limit && round < 8; round++) {
			w = w * 3 / 4;
			h = h * 3 / 4;
			if (w < 16 || h < 16) {
				break;
			}
			jpeg = AppUtils.encodeJpeg(image.scale(w, h), 80);
		}
		if (jpeg == null) {
			return null;
		}
		return AppUtils.saveImageToFile(jpeg);
	}
}
