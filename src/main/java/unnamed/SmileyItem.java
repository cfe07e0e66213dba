package unnamed;

/**
 * A cell of an image strip: the region of icon at (code, sourceX), width by height. Drawn with
 * Graphics2.drawImageRegion(getIcon(), x, y, getCode(), getSourceX(), getWidth(), getHeight()).
 */
public class SmileyItem {

    private Image2 icon;
    private int code;
    private int sourceX;
    private int width;
    private int height;

    /** code: the cell's left edge in the strip; sourceX: its top edge. */
    public SmileyItem(Image2 icon, int code, int sourceX, int width, int height) {
        this.icon = icon;
        this.code = code;
        this.sourceX = sourceX;
        this.width = width;
        this.height = height;
    }

    public Image2 getIcon() {
        return icon;
    }

    public int getCode() {
        return code;
    }

    public int getSourceX() {
        return sourceX;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
