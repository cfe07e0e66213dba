/*
 * Runnable that turns raw image bytes into a square 200 by 200 JPEG at quality 100 and hands it to
 * MyInformationView.uploadAvatar.
 */
package unnamed;

final class ThumbnailTask implements Runnable {
    private final byte[] imageData;
    private final MyInformationView owner;

    ThumbnailTask(MyInformationView owner, byte[] imageData) {
        this.owner = owner;
        this.imageData = imageData;
    }

    public final void run() {
        LogWriter.debug("MyInformationView", new StringBuffer("imgData buf len = ").append(imageData.length).toString());
        Image2 image1;
        int width = (image1 = Image2.decode(imageData, 0, imageData.length)).getWidth();
        int height;
        // Centre crop to the shorter side: a 640x480 image gives min 480 and a crop starting at
        // (80, 0).
        int min = Math.min(height = image1.getHeight(), width);
        Image2 scale;
        Image2 image2 = (scale = image1.crop((width - min) / 2, (height - min) / 2, min, min, false)).scale(200, 200);
        System.gc();
        byte[] bytes = AppUtils.encodeJpeg(image2, 100);
        MyInformationView.uploadAvatar(owner, bytes);
    }
}
