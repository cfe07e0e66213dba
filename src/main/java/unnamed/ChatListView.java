package unnamed;

import java.util.Vector;

/**
 * A container: holds child components, places them with its Layout and paints them, scrolling
 * its content vertically when it is scrollable and taller than itself.
 */
public class ChatListView extends Component {

    private Vector children = new Vector();
    private Layout layout;
    private boolean scrollable;
    private int scrollY;
    private boolean scrollToEnd;
    private int updating;

    public ChatListView() {
        this(new Alignment(Alignment.Y_AXIS));
    }

    public ChatListView(Layout layout) {
        this.layout = layout;
        setStyleName("Container");
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        invalidate();
    }

    /** Adds c at the end. */
    public void add(Component c) {
        add(null, c);
    }

    /** Adds c at the end with a layout constraint ("North", "Center", "South", ...). */
    public void add(String constraint, Component c) {
        insertItem(children.size(), constraint, c);
    }

    /** Adds c at index. */
    public void insertItem(int index, Component c) {
        insertItem(index, null, c);
    }

    private void insertItem(int index, String constraint, Component c) {
        if (c.getParent() != null) {
            // A child added again moves: its old place goes first, so later places move up one.
            if (c.getParent() == this && children.indexOf(c) < index) {
                index--;
            }
            c.getParent().remove(c);
        }
        children.insertElementAt(c, index);
        c.setParent(this);
        layout.addLayoutComponent(constraint, c, this);
        c.onAttach();
        invalidate();
    }

    public void remove(Component c) {
        if (children.removeElement(c)) {
            layout.removeLayoutComponent(c);
            c.setParent(null);
            c.onReset();
            PickerBase form = getParentPicker();
            if (form != null) {
                form.onRemoved(c);
            }
            invalidate();
        }
    }

    public void removeAll() {
        while (children.size() > 0) {
            remove((Component) children.lastElement());
        }
    }

    public Component getItem(int index) {
        return childAt(index);
    }

    /** The index-th child of this container itself (a form's own parts, not its content). */
    final Component childAt(int index) {
        return (Component) children.elementAt(index);
    }

    final int childCount() {
        return children.size();
    }

    public int size() {
        return children.size();
    }

    public int indexOf(Component c) {
        return children.indexOf(c);
    }

    /** True when c is this container or lies somewhere inside it. */
    public boolean contains(Component c) {
        for (Component p = c; p != null; p = p.getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        if (!scrollable) {
            scrollY = 0;
        }
    }

    public boolean isScrollable() {
        return scrollable;
    }

    int getScrollY() {
        return scrollY;
    }

    /** How far the content is scrolled up. */
    public int getScrollOffset() {
        return scrollY;
    }

    /** Scrolls to y (kept inside the content). */
    public void setScrollOffset(int y) {
        int max = Math.max(0, getContentHeight() - getHeight());
        scrollY = Math.max(0, Math.min(y, max));
        repaint();
    }

    /** Height of the laid out content. */
    int getContentHeight() {
        int h = 0;
        for (int i = 0; i < children.size(); i++) {
            Component c = childAt(i);
            h = Math.max(h, c.getY() + c.getHeight());
        }
        return h + getStyle().getPadding(BOTTOM);
    }

    /** Scrolls so that c (inside this container) is in view. */
    public void scrollToItem(Component c) {
        if (!scrollable || c == null) {
            return;
        }
        int top = c.getAbsoluteY() - getAbsoluteY() + scrollY;
        int bottom = top + c.getHeight();
        if (top < scrollY) {
            setScrollOffset(top);
        } else if (bottom > scrollY + getHeight()) {
            setScrollOffset(bottom - getHeight());
        }
    }

    /** The first child not scrolled out of view above, or null. */
    public Component getFirstVisibleItem() {
        for (int i = 0; i < children.size(); i++) {
            Component c = childAt(i);
            if (c.getY() + c.getHeight() > scrollY) {
                return c;
            }
        }
        return null;
    }

    /** Keeps the content scrolled to its end as children are added (a chat log). */
    public void setAutoScroll(boolean scrollToEnd) {
        this.scrollToEnd = scrollToEnd;
    }

    /** Starts a batch of changes; the layout waits for endUpdate. */
    public void beginUpdate() {
        updating++;
    }

    public void endUpdate() {
        if (updating > 0 && --updating == 0) {
            invalidate();
        }
    }

    /** An opaque container paints its background colour; a clear one paints none. */
    public void setOpaque(boolean opaque) {
        getStyle().setBgTransparency(opaque ? 255 : 0);
    }

    /** Marks the layout for doing again and asks for a repaint. */
    public void invalidate() {
        if (updating > 0) {
            return;
        }
        setSizeDirty(true);
        for (ChatListView p = getParent(); p != null; p = p.getParent()) {
            p.setSizeDirty(true);
        }
        PickerBase form = getParentPicker();
        if (form != null) {
            form.setLayoutDirty();
        }
        repaint();
    }

    /**
     * Gives this container the bounds x, y, width, height and places its children again. from is
     * the container whose change asked for it (the container itself when it moved on its own).
     */
    public void layout(int x, int y, int width, int height, ChatListView from) {
        setX(x);
        setY(y);
        resize(width, height);
        layout();
    }

    /** Scrolls so that the rectangle x, y, width, height of this container's content is in view. */
    public void scrollRectToVisible(int x, int y, int width, int height, ChatListView from) {
        if (y < scrollY) {
            setScrollOffset(y);
        } else if (y + height > scrollY + getHeight()) {
            setScrollOffset(y + height - getHeight());
        }
    }

    /** Places the children and then their children. */
    public void layout() {
        layout.layoutContainer(this);
        for (int i = 0; i < children.size(); i++) {
            Component c = childAt(i);
            if (c instanceof ChatListView) {
                ((ChatListView) c).layout();
            } else {
                c.setSizeDirty(true);
                c.onLayout();
            }
        }
        if (scrollToEnd) {
            setScrollOffset(getContentHeight());
        } else if (scrollY > 0) {
            setScrollOffset(scrollY);
        }
    }

    protected Dimension getPreferredSize() {
        Dimension d = layout.getPreferredSize(this);
        ItemStyle s = getStyle();
        return new Dimension(d.getWidth() + s.getPadding(LEFT) + s.getPadding(RIGHT),
                d.getHeight() + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    /** Paints the children, each translated to this container's origin. */
    public void paint(Graphics2 g) {
        int dx = getX();
        int dy = getY() - scrollY;
        g.translate(dx, dy);
        for (int i = 0; i < children.size(); i++) {
            childAt(i).paintComponent(g);
        }
        g.translate(-dx, -dy);
    }

    /** The component that takes the presses anywhere in this container; none by default. */
    public Component getLeadComponent() {
        return null;
    }

    /** The deepest visible component at the screen point, or null. */
    public Component componentAt(int px, int py) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = childAt(i);
            if (c.contains(px, py)) {
                if (c instanceof ChatListView && ((ChatListView) c).getLeadComponent() != null) {
                    return c; // a container with a lead answers as one
                }
                if (c instanceof ChatListView) {
                    Component inner = ((ChatListView) c).componentAt(px, py);
                    if (inner != null) {
                        return inner;
                    }
                }
                return c;
            }
        }
        return null;
    }

    /** Adds the focusable components inside this container, in order, to out. */
    void collectFocusable(Vector out) {
        for (int i = 0; i < children.size(); i++) {
            Component c = childAt(i);
            if (!c.isVisible()) {
                continue;
            }
            if (c instanceof ChatListView && ((ChatListView) c).getLeadComponent() != null) {
                out.addElement(((ChatListView) c).getLeadComponent()); // a row with a lead is focused as one
                continue;
            }
            if (c.isFocusable()) {
                out.addElement(c);
            }
            if (c instanceof ChatListView) {
                ((ChatListView) c).collectFocusable(out);
            }
        }
    }

    public boolean hasAction() {
        boolean changed = false;
        for (int i = 0; i < children.size(); i++) {
            changed |= childAt(i).hasAction();
        }
        return changed;
    }

    /** A sticky container stays put: its content does not scroll. */
    public void setSticky(boolean sticky) {
        setScrollable(!sticky);
    }
}
