package unnamed;

/**
 * Lets callers measure strings or character ranges and draw strings or items on an untyped
 * graphics object.
 */
public interface TextPainter {

	abstract int measureString(Object g, String text);

	abstract int measureChars(Object g, char[] pChars, int pX, int pLength);

	abstract void drawString(Object g, String text, int x, int y);

	abstract void drawItem(Object g, Object item, int x, int y);

}
