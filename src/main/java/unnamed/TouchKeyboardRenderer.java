/*
 * Routes the touch-and-keyboard renderer's public text calls through TextRenderer with itself as
 * the TextPainter, while the painter callbacks fall through to KeyboardRenderer's own drawing and
 * measuring.
 */
package unnamed;

/**
 * Renderer variant for devices with both touch and a keyboard.
 *
 * Text drawing and measuring go through {@link TextRenderer}, which calls
 * back into this class's TextPainter methods for the base renderer's work.
 */
public final class TouchKeyboardRenderer extends Implementation implements TextPainter {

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
        // super is used so these bridges reach KeyboardRenderer directly rather than the overrides
        // above, which would route back into TextRenderer.
        return super.stringWidth(target, text);
    }

    public final void drawString(Object target, String text, int x, int y) {
        // Plain base drawing only; drawText above is where TextRenderer's handling is added.
        super.drawText(target, text, x, y);
    }

    public final int measureChars(Object target, char[] text, int offset, int length) {
        return super.charsWidth(target, text, offset, length);
    }
}
