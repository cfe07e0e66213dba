package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The toolkit font: a device font of a face, style and size. Size 0, 8 and 16 are the device's
 * medium, small and large sizes; other sizes are pixel heights, served by the nearest device size.
 * BitmapFont draws its glyphs itself.
 */
public class LayoutSpec {

    private Font font;
    private int size;

    protected LayoutSpec() {
    }

    private LayoutSpec(Font font, int size) {
        this.font = font;
        this.size = size;
    }

    /** A font of face, style and size (Font.SIZE_* or a pixel height). */
    public static LayoutSpec create(int face, int style, int size) {
        int deviceSize = size;
        if (size != Font.SIZE_SMALL && size != Font.SIZE_MEDIUM && size != Font.SIZE_LARGE) {
            deviceSize = size >= 24 ? Font.SIZE_LARGE : size >= 16 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL;
        }
        return new LayoutSpec(Font.getFont(face, style, deviceSize), size);
    }

    /** The lcdui font behind this font (null for a bitmap font). */
    public Object getNativeFont() {
        return font;
    }

    /** The size this font was created with. */
    public int getSize() {
        return size;
    }

    /** The size in pixels: the pixel height asked for, else the line height. */
    public int getPixelSize() {
        if (size != Font.SIZE_SMALL && size != Font.SIZE_MEDIUM && size != Font.SIZE_LARGE) {
            return size;
        }
        return getHeight();
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int charWidth(char c) {
        return measureChars(new char[] {c}, 0, 1);
    }

    public int stringWidth(String text) {
        return measureText(text);
    }

    public int measureText(String text) {
        if (text == null) {
            return 0;
        }
        return CacheManager.getInstance().getImplementation().stringWidth(font, text);
    }

    public int measureChars(char[] chars, int offset, int length) {
        return CacheManager.getInstance().getImplementation().charsWidth(font, chars, offset, length);
    }

    /** Draws chars with the graphics' colour at x, y (top left). */
    void drawText(Graphics2 g, char[] chars, int offset, int length, int x, int y) {
        g.drawNativeString(new String(chars, offset, length), x, y);
    }
}
