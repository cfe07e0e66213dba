package unnamed;

/**
 * A settings row: the label on the left, the value (one line or several) on the right, and an
 * arrow after it when the row opens an editor. type is the row's place in its group: 1 first,
 * 2 in between, 3 last; rows but the last draw a separator below.
 */
public class CheckBoxField extends LabelItem {

    private String[] values;
    private Image2 arrow;
    private int type;

    /** A row on its own (drawn as the last of its group). */
    public CheckBoxField(String label, String value, Image2 arrow) {
        this(label, value, arrow, 3);
    }

    public CheckBoxField(String label, String value, Image2 arrow, int type) {
        this(label, new String[] {value == null ? "" : value}, arrow, type);
    }

    public CheckBoxField(String label, String[] values, Image2 arrow, int type) {
        super(label);
        setStyleName("Button");
        this.values = values == null ? new String[0] : values;
        this.arrow = arrow;
        this.type = type;
    }

    protected Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        ItemStyle s = getStyle();
        int h = values.length * s.getFont().getHeight() + s.getPadding(TOP) + s.getPadding(BOTTOM);
        d.setHeight(Math.max(d.getHeight(), h));
        return d;
    }

    public void paint(Graphics2 g) {
        super.paint(g);
        ItemStyle s = getCurrentStyle();
        LayoutSpec font = s.getFont();
        int right = getX() + getWidth() - s.getPadding(RIGHT);
        if (arrow != null) {
            right -= arrow.getWidth();
            g.drawImage(arrow, right, getY() + (getHeight() - arrow.getHeight()) / 2);
            right -= 4;
        }
        g.setFont(font);
        g.setColor(0x808080);
        int top = getY() + (getHeight() - values.length * font.getHeight()) / 2;
        for (int i = 0; i < values.length; i++) {
            String v = values[i] == null ? "" : values[i];
            g.drawString(v, right - font.stringWidth(v), top + i * font.getHeight());
        }
        if (type != 3) {
            g.setColor(0xD0D0D0);
            g.drawLine(getX(), getY() + getHeight() - 1, getX() + getWidth() - 1, getY() + getHeight() - 1);
        }
    }
}
