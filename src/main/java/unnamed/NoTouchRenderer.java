/*
 * Routes the no-touch renderer's public text calls through TextRenderer, passing itself as the
 * TextPainter, and supplies the painter callbacks by calling LegacyRenderer's own implementations.
 */
package unnamed;

/**
 * Renderer variant for devices without a touch screen.
 *
 * Text drawing and measuring go through {@link TextRenderer}, which calls
 * back into this class's TextPainter methods for the base renderer's work.
 */
public final class NoTouchRenderer extends Implementation implements TextPainter {

    public final void drawItem(Object target, Object item, int x, int y) {
        super.drawImage(target, item, x, y);
    }

    public final int charsWidth(Object target, char[] text, int offset, int length) {
        int width;
        return width = TextRenderer.drawChars(target, text, offset, length, this);
    }

    public final int stringWidth(Object target, String text) {
        int width;
        return width = TextRenderer.measureText(target, text, this);
    }

    public final void drawText(Object target, String text, int x, int y) {
        TextRenderer.drawText(target, text, x, y, this);
    }

    // ---- TextPainter interface bridges ----

    public final int measureString(Object target, String text) {
        // The bridges use super so they reach LegacyRenderer directly instead of the overrides
        // above, which send calls back into TextRenderer.
        return super.stringWidth(target, text);
    }

    public final void drawString(Object target, String text, int x, int y) {
        // Draws with the base renderer alone; drawText above is the entry point that adds
        // TextRenderer's handling.
        super.drawText(target, text, x, y);
    }

    public final int measureChars(Object target, char[] text, int offset, int length) {
        return super.charsWidth(target, text, offset, length);
    }
}
