package unnamed;

/**
 * Base of the layouts that place a container's children: Alignment (box), DefaultLayout
 * (border), GridLayout, FillLayout and SizeLayout.
 */
public abstract class Layout {

    /** Sets the bounds of every child of parent inside parent's padding. */
    public abstract void layoutContainer(ChatListView parent);

    /** The size the children need, without parent's padding. */
    public abstract Dimension getPreferredSize(ChatListView parent);

    /** Records the constraint a child was added with. */
    public void addLayoutComponent(String constraint, Component c, ChatListView parent) {
    }

    public void removeLayoutComponent(Component c) {
    }

    /** Left edge inside the padding. */
    static int left(ChatListView parent) {
        return parent.getStyle().getPadding(Component.LEFT);
    }

    static int top(ChatListView parent) {
        return parent.getStyle().getPadding(Component.TOP);
    }

    static int innerWidth(ChatListView parent) {
        ItemStyle s = parent.getStyle();
        return parent.getWidth() - s.getPadding(Component.LEFT) - s.getPadding(Component.RIGHT);
    }

    static int innerHeight(ChatListView parent) {
        ItemStyle s = parent.getStyle();
        return parent.getHeight() - s.getPadding(Component.TOP) - s.getPadding(Component.BOTTOM);
    }

    /** Sets c's bounds inside the cell x, y, w, h, leaving its margins free. */
    static void place(Component c, int x, int y, int w, int h) {
        ItemStyle s = c.getStyle();
        c.setX(x + s.getMargin(Component.LEFT));
        c.setY(y + s.getMargin(Component.TOP));
        c.resize(Math.max(0, w - s.getMargin(Component.LEFT) - s.getMargin(Component.RIGHT)),
                Math.max(0, h - s.getMargin(Component.TOP) - s.getMargin(Component.BOTTOM)));
    }

    /** Preferred width of c with its margins. */
    static int outerWidth(Component c) {
        ItemStyle s = c.getStyle();
        return c.getPreferredWidth() + s.getMargin(Component.LEFT) + s.getMargin(Component.RIGHT);
    }

    static int outerHeight(Component c) {
        ItemStyle s = c.getStyle();
        return c.getPreferredHeight() + s.getMargin(Component.TOP) + s.getMargin(Component.BOTTOM);
    }
}
