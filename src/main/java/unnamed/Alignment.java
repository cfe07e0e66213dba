package unnamed;

/**
 * Box layout: the children in a row (X_AXIS, each at its preferred width, full height) or in a
 * column (Y_AXIS, each at its preferred height, full width).
 */
public class Alignment extends Layout {

    public static final int X_AXIS = 1;
    public static final int Y_AXIS = 2;

    private int axis;

    public Alignment(int axis) {
        this.axis = axis;
    }

    public void layoutContainer(ChatListView parent) {
        int x = left(parent);
        int y = top(parent);
        int w = innerWidth(parent);
        int h = innerHeight(parent);
        for (int i = 0; i < parent.childCount(); i++) {
            Component c = parent.childAt(i);
            if (axis == X_AXIS) {
                int cw = outerWidth(c);
                place(c, x, y, cw, h);
                x += cw;
            } else {
                // The width is known before the height: a wrapping label needs it.
                if (c.getWidth() != w) {
                    c.resize(w - c.getStyle().getMargin(Component.LEFT) - c.getStyle().getMargin(Component.RIGHT), c.getHeight());
                    c.setSizeDirty(true);
                }
                int ch = outerHeight(c);
                place(c, x, y, w, ch);
                y += ch;
            }
        }
    }

    public Dimension getPreferredSize(ChatListView parent) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.childCount(); i++) {
            Component c = parent.childAt(i);
            if (axis == X_AXIS) {
                w += outerWidth(c);
                h = Math.max(h, outerHeight(c));
            } else {
                h += outerHeight(c);
                w = Math.max(w, outerWidth(c));
            }
        }
        return new Dimension(w, h);
    }
}
