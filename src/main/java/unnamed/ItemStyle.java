package unnamed;

/**
 * How a component looks in one state: foreground and background colour, background opacity and
 * image, font, padding, margin, border and alignment. Sides are indexed TOP 0, LEFT 1, BOTTOM 2,
 * RIGHT 3 (as Component's constants).
 */
public class ItemStyle {

    private int fgColor;
    private int bgColor = 0xFFFFFF;
    private int bgTransparency;
    private Image2 bgImage;
    private LayoutSpec font;
    private int[] padding = new int[4];
    private int[] margin = new int[4];
    private Border border;
    private int alignment = Component.LEFT;
    private int lineHeight;
    private boolean underlined;

    public ItemStyle() {
    }

    /** A copy of another style. */
    public ItemStyle(ItemStyle other) {
        fgColor = other.fgColor;
        bgColor = other.bgColor;
        bgTransparency = other.bgTransparency;
        bgImage = other.bgImage;
        font = other.font;
        System.arraycopy(other.padding, 0, padding, 0, 4);
        System.arraycopy(other.margin, 0, margin, 0, 4);
        border = other.border;
        alignment = other.alignment;
        lineHeight = other.lineHeight;
        underlined = other.underlined;
    }

    /** Foreground (text) colour, 0xRRGGBB. */
    public int getColor() {
        return fgColor;
    }

    public void setColor(int color) {
        fgColor = color;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    /** Background opacity, 0 (none drawn) to 255. */
    public int getBgTransparency() {
        return bgTransparency;
    }

    public void setBgTransparency(int transparency) {
        bgTransparency = transparency & 0xFF;
    }

    public Image2 getBgImage() {
        return bgImage;
    }

    public void setBgImage(Image2 image) {
        bgImage = image;
    }

    public LayoutSpec getFont() {
        if (font == null) {
            font = LayoutSpec.create(0, 0, 0);
        }
        return font;
    }

    public void setFont(LayoutSpec font) {
        this.font = font;
    }

    /** Sets the font; with override false a font already set is kept. */
    public void setFont(LayoutSpec font, boolean override) {
        if (override || this.font == null) {
            this.font = font;
        }
    }

    /** A font of the same face and style as the current one at a new size. */
    public void setFontSize(int size) {
        font = LayoutSpec.create(0, 0, size);
    }

    public void setPadding(int top, int bottom, int left, int right) {
        padding[Component.TOP] = top;
        padding[Component.BOTTOM] = bottom;
        padding[Component.LEFT] = left;
        padding[Component.RIGHT] = right;
    }

    /** The same padding on all four sides. */
    public void setPadding(int all) {
        setPadding(all, all, all, all);
    }

    /** Padding of one side (Component.TOP, LEFT, BOTTOM, RIGHT). */
    public void setPadding(int side, int value) {
        padding[side] = value;
    }

    public int getPadding(int side) {
        return padding[side];
    }

    public void setMargin(int top, int bottom, int left, int right) {
        margin[Component.TOP] = top;
        margin[Component.BOTTOM] = bottom;
        margin[Component.LEFT] = left;
        margin[Component.RIGHT] = right;
    }

    /** Margin of one side (Component.TOP, LEFT, BOTTOM, RIGHT). */
    public void setMargin(int side, int value) {
        margin[side] = value;
    }

    public int getMargin(int side) {
        return margin[side];
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    /** Horizontal alignment of the content: Component.LEFT, CENTER or RIGHT. */
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** Height of each line of a multi-line text; 0 for the font's height. */
    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** Whether text is drawn underlined (as a link). */
    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    /** Gives the border (or, without one, the background) corners of radius r. */
    public void setRadius(int r) {
        border = Border.create(r, r, border != null ? border.getColor() : bgColor);
    }

    /** Sets the colour of the border, keeping its corners. */
    public void setBorderColor(int color) {
        border = Border.create(border != null ? border.getWidth() : 0, border != null ? border.getHeight() : 0, color);
    }
}
