/*
 * Paints text wrapped once at construction to 30 pixels less than the given width, one line per
 * font height in a single fixed colour. It sizes itself to the line count, and uses smallFont's
 * height when no font is given.
 */
package unnamed;

/**
 * Renders a multiline label.
 */
public final class TextBlock extends Container {
    private String[] lines = null;
    private LayoutSpec font;
    private int width = 0;

    public TextBlock(String text, LayoutSpec font, int w) {
        DeviceProfile.resetBounds(this);
        
        this.font = font;
        this.width = w;
        lines = DeviceProfile.wrapLines(text, w - 30, font);
    }

    protected Dimension getPreferredSize() {
        int h = Styles.smallFont.getHeight();
        if (font != null) {
            h = font.getHeight();
        }
        
        if (lines != null) {
            return new Dimension(width, h * lines.length);
        }
        // Without wrapped lines, one line of height is still reserved.
        return new Dimension(width, h);
    }

    public void paint(Graphics2 g) {
        int x = getX();
        int y = getY();
        // TextCache is switched off while drawing and switched on afterwards, whatever its earlier
        // value.
        TextCache.enabled = false;

        int linesOffsetY = Styles.smallFont.getHeight();
        if (font != null) {
            linesOffsetY = font.getHeight();
        }

        g.setColor(12566463);

        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                if (lines[i] != null) {
                    g.drawString(lines[i], x, y + linesOffsetY * i);
                }
            }
        }
        TextCache.enabled = true;
    }
}
