package unnamed;

/**
 * A label: a line (or wrapped lines) of text with an optional icon to its left, in the font,
 * colours and alignment of its style.
 */
public class Container extends Component {

    private String text = "";
    private Image2 icon;
    private int gap = 2;
    private boolean multiline;

    public Container() {
        this("");
    }

    public Container(String text) {
        setStyleName("Label");
        this.text = text == null ? "" : text;
    }

    public Container(Image2 icon) {
        this("");
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        setSizeDirty(true);
        repaint();
    }

    public Image2 getIcon() {
        return icon;
    }

    public void setIcon(Image2 icon) {
        this.icon = icon;
        setSizeDirty(true);
        refreshVisual();
        repaint();
    }

    /** Alignment of text and icon in the label: LEFT, CENTER or RIGHT. */
    public void setAlignment(int alignment) {
        getStyle().setAlignment(alignment);
        getSelectedStyle().setAlignment(alignment);
        getPressedStyle().setAlignment(alignment);
        getDisabledStyle().setAlignment(alignment);
    }

    /** Room between the icon and the text. */
    public int getTextGap() {
        return gap;
    }

    public void setTextGap(int gap) {
        this.gap = gap;
        setSizeDirty(true);
    }

    public int getIconWidth() {
        return icon == null ? 0 : icon.getWidth();
    }

    /** Whether the text wraps onto several lines to fit the width. */
    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
        setSizeDirty(true);
    }

    /** Sets the font size of the unselected and selected styles. */
    public void setFontSize(int size) {
        getStyle().setFontSize(size);
        getSelectedStyle().setFontSize(size);
        setSizeDirty(true);
    }

    /** The icon to draw now (LabelItem picks one by state). */
    Image2 getActiveAction() {
        return icon;
    }

    /** The text split into the lines drawn. */
    String[] getLines() {
        if (!multiline) {
            return new String[] {text};
        }
        ItemStyle s = getStyle();
        // Before the first layout the width is not known: wrap to the screen's width.
        int width = getWidth() > 0 ? getWidth() : CacheManager.getInstance().getWidth() - 40;
        int room = width - s.getPadding(LEFT) - s.getPadding(RIGHT) - getIconWidth()
                - (icon == null ? 0 : gap);
        return wrap(text, room, s.getFont());
    }

    /** Splits text into lines no wider than room, breaking at spaces where it can. */
    static String[] wrap(String text, int room, LayoutSpec font) {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < text.length() && text.charAt(end) != '\n'
                    && font.stringWidth(text.substring(start, end + 1)) <= room) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
                end = lastSpace;
            }
            if (end == start && text.charAt(end) != '\n') {
                end++;
            }
            lines.addElement(text.substring(start, end));
            start = end;
            if (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
                start++;
            }
        }
        if (lines.isEmpty()) {
            lines.addElement("");
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    protected Dimension getPreferredSize() {
        return getLabelSize();
    }

    /** The size of the icon and text with the padding. */
    Dimension getLabelSize() {
        ItemStyle s = getStyle();
        LayoutSpec font = s.getFont();
        int textWidth = text.length() == 0 ? 0 : font.stringWidth(text);
        int textHeight = text.length() == 0 && icon != null ? 0 : font.getHeight();
        if (multiline) {
            int lineHeight = s.getLineHeight() > 0 ? s.getLineHeight() : font.getHeight();
            String[] lines = getLines();
            textHeight = lineHeight * lines.length;
            textWidth = 0;
            for (int i = 0; i < lines.length; i++) {
                textWidth = Math.max(textWidth, font.stringWidth(lines[i]));
            }
        }
        Image2 img = getActiveAction();
        int w = textWidth + (img == null ? 0 : img.getWidth() + (textWidth > 0 ? gap : 0));
        int h = Math.max(textHeight, img == null ? 0 : img.getHeight());
        return new Dimension(w + s.getPadding(LEFT) + s.getPadding(RIGHT),
                h + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    public void paint(Graphics2 g) {
        Localizer.getInstance().drawLabel(g, this);
    }

    /** Sets the left and right margins to m. */
    public void setMarginX(int m) {
        getStyle().setMargin(LEFT, m);
        getStyle().setMargin(RIGHT, m);
        setSizeDirty(true);
    }

    /** Sets the top and bottom margins to m. */
    public void setMarginY(int m) {
        getStyle().setMargin(TOP, m);
        getStyle().setMargin(BOTTOM, m);
        setSizeDirty(true);
    }

    /** A separator line: the label is t pixels tall. */
    public void setThickness(int t) {
        setPreferredHeight(t);
    }
}
