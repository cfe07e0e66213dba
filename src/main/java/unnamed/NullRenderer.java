/*
 * Provides a TextPainter that returns widths without producing output, shared through one lazily
 * created instance; measureFormatted hands it to TextRenderer so a measuring pass draws nothing.
 */
package unnamed;

/**
 * NullRenderer -- TextPainter that only measures strings on a LayoutSpec
 * font. Character measurement returns 0 and all drawing calls do nothing.
 */
public final class NullRenderer implements TextPainter {

    private static NullRenderer instance = null;

    NullRenderer() {}

    public static NullRenderer getInstance() {
        if (instance == null) {
            instance = new NullRenderer();
        }
        return instance;
    }

    public final int measureString(Object graphics, String text) {
        // Any target that is not a LayoutSpec, including null, measures as 0.
        if (graphics != null && graphics instanceof LayoutSpec) {
            LayoutSpec font = (LayoutSpec) graphics;
            return font.stringWidth(text);
        }
        return 0;
    }

    public final int measureChars(Object g, char[] chars, int offset, int length) {
        return 0;
    }

    public final void drawString(Object g, String text, int x, int y) {
        // No-op: null renderer discards all text drawing calls.
    }

    public final void drawItem(Object g, Object image, int x, int y) {
        // No-op: null renderer discards all image drawing calls.
    }
}
