package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The toolkit's drawing surface over an lcdui Graphics: colour with an alpha, a toolkit font,
 * translucent fills and images, and text through the renderer (Implementation).
 */
public class Graphics2 {

    private Graphics g;
    private int color;
    private int alpha = 255;
    private LayoutSpec font;

    public Graphics2(Graphics g) {
        this.g = g;
    }

    /** The lcdui Graphics drawn on. */
    public Graphics getGraphics() {
        return g;
    }

    public void setColor(int color) {
        this.color = color & 0xFFFFFF;
        g.setColor(this.color);
    }

    public int getColor() {
        return color;
    }

    /** Opacity 0-255 of the fills and images that follow. */
    public void setAlpha(int alpha) {
        this.alpha = alpha & 0xFF;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setFont(LayoutSpec font) {
        this.font = font;
        if (font != null && font.getNativeFont() != null) {
            g.setFont((javax.microedition.lcdui.Font) font.getNativeFont());
        }
    }

    public LayoutSpec getFont() {
        if (font == null) {
            setFont(LayoutSpec.create(0, 0, 0));
        }
        return font;
    }

    /** Draws text with the current font, its top left at x, y. */
    public void drawString(String text, int x, int y) {
        if (text == null) {
            return;
        }
        getFont().drawText(this, text.toCharArray(), 0, text.length(), x, y);
    }

    /** Draws text with the lcdui font through the renderer. */
    void drawNativeString(String text, int x, int y) {
        CacheManager.getInstance().getImplementation().drawText(g, text, x, y);
    }

    public void drawImage(Image2 image, int x, int y) {
        if (image == null) {
            return;
        }
        if (alpha == 255) {
            g.drawImage(image.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getPixels();
            int[] faded = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int a = ((pixels[i] >>> 24) * alpha) / 255;
                faded[i] = (a << 24) | (pixels[i] & 0xFFFFFF);
            }
            g.drawRGB(faded, 0, w, x, y, w, h, true);
        }
    }

    /** Draws a part of an image; x and y are screen coordinates, not translated ones. */
    public void drawImageRegion(Image2 image, int x, int y, int srcX, int srcY, int width, int height) {
        if (image == null) {
            return;
        }
        g.drawRegion(image.getImage(), srcX, srcY, width, height, 0,
                x - g.getTranslateX(), y - g.getTranslateY(), Graphics.TOP | Graphics.LEFT);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public void fillRect(int x, int y, int width, int height) {
        fillRect(x, y, width, height, (byte) alpha);
    }

    /** Fills a rectangle with the current colour at opacity alpha (0-255 as a byte). */
    public void fillRect(int x, int y, int width, int height, byte alpha) {
        int a = alpha & 0xFF;
        if (a == 0 || width <= 0 || height <= 0) {
            return;
        }
        if (a == 255) {
            g.fillRect(x, y, width, height);
            return;
        }
        // Translucent: blend one row at a time with drawRGB.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int x0 = Math.max(x, clipX);
        int y0 = Math.max(y, clipY);
        int x1 = Math.min(x + width, clipX + g.getClipWidth());
        int y1 = Math.min(y + height, clipY + g.getClipHeight());
        if (x1 <= x0 || y1 <= y0) {
            return;
        }
        int[] row = new int[x1 - x0];
        int argb = (a << 24) | color;
        for (int i = 0; i < row.length; i++) {
            row[i] = argb;
        }
        for (int yy = y0; yy < y1; yy++) {
            g.drawRGB(row, 0, row.length, x0, yy, row.length, 1, true);
        }
    }

    public void fillRectAlpha(int x, int y, int width, int height, byte alpha) {
        fillRect(x, y, width, height, alpha);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    /** Fills a convex polygon of count points. */
    public void fillPolygon(int[] xs, int[] ys, int count) {
        for (int i = 1; i + 1 < count; i++) {
            g.fillTriangle(xs[0], ys[0], xs[i], ys[i], xs[i + 1], ys[i + 1]);
        }
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }

    public int getOffsetX() {
        return g.getTranslateX();
    }

    public int getOffsetY() {
        return g.getTranslateY();
    }

    public int getClipX() {
        return g.getClipX();
    }

    public int getClipY() {
        return g.getClipY();
    }

    public int getClipWidth() {
        return g.getClipWidth();
    }

    public int getClipHeight() {
        return g.getClipHeight();
    }

    public void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    /** Narrows the clip to its intersection with the rectangle. */
    public void clipRect(int x, int y, int width, int height) {
        g.clipRect(x, y, width, height);
    }

    /** Puts back a clip saved with the getClip getters. */
    public void restoreClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }
}
