/*
 * A fixed set of image format constants, compared by reference, each with a lowercase name that is
 * used in log output.
 */
package unnamed;

public final class ImageFormat {
   private ImageFormat(int id, String name) {
      this.name = name;
   }
   public String name;

   public static final ImageFormat UNKNOWN = new ImageFormat(0, "unknow");
   public static final ImageFormat JPEG = new ImageFormat(1, "jpeg");
   public static final ImageFormat PNG = new ImageFormat(2, "png");
   public static final ImageFormat BMP = new ImageFormat(3, "bmp");
   public static final ImageFormat GIF = new ImageFormat(4, "gif");
}
