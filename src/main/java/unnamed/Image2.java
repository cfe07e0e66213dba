package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The toolkit image over an lcdui Image, with scaling, cropping, rotation and alpha.
 */
public class Image2 {

    private Image image;

    protected Image2(Image image) {
        this.image = image;
    }

    /** An image from a resource path of the application. */
    public static Image2 createImage(String path) throws IOException {
        return new Image2(Image.createImage(path));
    }

    /** A mutable image of width x height filled with colour (0xRRGGBB). */
    public static Image2 createImage(int width, int height, int color) {
        Image img = Image.createImage(width, height);
        javax.microedition.lcdui.Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        return new Image2(img);
    }

    /** An image from ARGB pixels. */
    public static Image2 create(int[] argb, int width, int height) {
        return new Image2(Image.createRGBImage(argb, width, height, true));
    }

    /** An image decoded from PNG/JPEG bytes; null when they don't decode. */
    public static Image2 decode(byte[] data, int offset, int length) {
        try {
            return new Image2(Image.createImage(data, offset, length));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An image read from a file URL (file:///...); null when it is not an image. */
    public static Image2 createFromFile(String url) throws IOException {
        FileConnection file = null;
        InputStream in = null;
        try {
            file = (FileConnection) Connector.open(url, Connector.READ);
            in = file.openInputStream();
            return new Image2(Image.createImage(in));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (file != null) file.close();
            } catch (IOException e) {
            }
        }
    }

    /** The lcdui image. */
    public Image getImage() {
        return image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** The width, which is the size of a square icon. */
    public int getSize() {
        return image.getWidth();
    }

    /** A Graphics2 drawing on this image (mutable images only). */
    /** Drawing on an image made translucent (setAlpha) draws on an opaque copy of it. */
    public Graphics2 getGraphics() {
        if (!image.isMutable()) {
            Image copy = Image.createImage(image.getWidth(), image.getHeight());
            copy.getGraphics().drawImage(image, 0, 0, 0);
            image = copy;
        }
        return new Graphics2(image.getGraphics());
    }

    public boolean isAnimated() {
        return false;
    }

    /** Advances an animated image; true when it changed. */
    public boolean animate() {
        return false;
    }

    public int[] getPixels() {
        int w = getWidth();
        int h = getHeight();
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /** Reads the ARGB pixels of the area x, y, width, height into out from offset. */
    public void readPixels(int[] out, int offset, int x, int y, int width, int height) {
        image.getRGB(out, offset, width, x, y, width, height);
    }

    /** A copy scaled to width x height. */
    public Image2 scale(int width, int height) {
        int w = getWidth();
        int h = getHeight();
        if (width == w && height == h) {
            return this;
        }
        if (width <= 0 || height <= 0) {
            return this;
        }
        int[] src = getPixels();
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * h / height;
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[sy * w + x * w / width];
            }
        }
        return create(dst, width, height);
    }

    /** The part x, y, width, height as an image of its own. */
    public Image2 crop(int x, int y, int width, int height, boolean keepAlpha) {
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, x, y, width, height);
        return new Image2(Image.createRGBImage(pixels, width, height, keepAlpha));
    }

    /** A copy turned by degrees (90, 180 or 270) clockwise. */
    public Image2 rotate(int degrees) {
        int transform;
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                transform = Sprite.TRANS_ROT90;
                break;
            case 180:
                transform = Sprite.TRANS_ROT180;
                break;
            case 270:
                transform = Sprite.TRANS_ROT270;
                break;
            default:
                return this;
        }
        return new Image2(Image.createImage(image, 0, 0, getWidth(), getHeight(), transform));
    }

    /** A copy with every pixel's opacity scaled by alpha (0-255 as a byte). */
    public Image2 withAlpha(byte alpha) {
        Image2 copy = new Image2(image);
        copy.setAlpha(alpha);
        return copy;
    }

    /** Scales every pixel's opacity by alpha (0-255 as a byte). */
    public void setAlpha(byte alpha) {
        int a = alpha & 0xFF;
        int[] pixels = getPixels();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ((((pixels[i] >>> 24) * a) / 255) << 24) | (pixels[i] & 0xFFFFFF);
        }
        image = Image.createRGBImage(pixels, getWidth(), getHeight(), true);
    }
}
