package unnamed;

/**
 * A rounded rectangle drawn around a component (arc width, arc height, colour).
 */
public class Border {

    private int arcWidth;
    private int arcHeight;
    private int color;

    private Border(int arcWidth, int arcHeight, int color) {
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.color = color;
    }

    /** A rounded border of arcWidth x arcHeight corners in colour 0xRRGGBB. */
    public static Border create(int arcWidth, int arcHeight, int color) {
        return new Border(arcWidth, arcHeight, color);
    }

    public int getColor() {
        return color;
    }

    /** The room the corners take across. */
    public int getWidth() {
        return arcWidth;
    }

    /** The room the corners take down. */
    public int getHeight() {
        return arcHeight;
    }

    /** Fills the background of c in bgColor and strokes the border round it. */
    public void paint(Graphics2 g, int x, int y, int width, int height, int bgColor, int alpha) {
        if (alpha > 0) {
            g.setColor(bgColor);
            g.fillRoundRect(x, y, width - 1, height - 1, arcWidth, arcHeight);
        }
        g.setColor(color);
        g.drawRoundRect(x, y, width - 1, height - 1, arcWidth, arcHeight);
    }
}
