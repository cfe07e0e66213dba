package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list: the items of its model, one row each, drawn by its renderer. All rows are as high as
 * the renderer draws the first one. Up and down move the selection (the form moves the focus on
 * past the first and last row), fire or a tap on a row sends an ActionEvent whose source is the
 * list. When the list is given less height than its rows need, it scrolls them itself; otherwise
 * the scrolling container it sits in is scrolled to keep the selected row in view.
 */
public class ListView extends Component {

    private ListAdapter model;
    private ListRenderer renderer;
    private ListenerList listeners = new ListenerList();
    private Component emptyView;
    private boolean scrollable = true;
    private boolean cyclic;
    private boolean smoothScrolling;
    private int fixedSelection;
    private int itemGap;
    private int scrollY;
    private int pointerStartY = -1;
    private int pointerScrollY;
    private boolean dragged;

    public ListView() {
        this(new ListAdapter());
    }

    public ListView(Vector items) {
        this(new ListAdapter(items));
    }

    public ListView(Object[] items) {
        this(new ListAdapter(items));
    }

    public ListView(ListAdapter model) {
        setStyleName("List");
        setFocusable(true);
        this.model = model;
    }

    public ListAdapter getModel() {
        return model;
    }

    public void setModel(ListAdapter model) {
        this.model = model;
        scrollY = 0;
        refresh();
    }

    public void setRenderer(ListRenderer renderer) {
        this.renderer = renderer;
        refresh();
    }

    /** Shown in place of the rows while the model is empty. */
    public void setEmptyView(Component view) {
        emptyView = view;
        refresh();
    }

    public void setActionListener(ActionListener listener) {
        listeners.addListener(listener);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Whether the selection goes round from the last row to the first and back. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSmoothScrolling(boolean smooth) {
        smoothScrolling = smooth;
    }

    /** Where the selected row is kept while scrolling (0: wherever it is). */
    public void setFixedSelection(int mode) {
        fixedSelection = mode;
    }

    /** Room left below each row. */
    public void setItemGap(int gap) {
        itemGap = gap;
        refresh();
    }

    public int getCount() {
        return model == null ? 0 : model.getCount();
    }

    public int getSelectedIndex() {
        return model == null ? -1 : model.getSelectedIndex();
    }

    /** Selects the row at index and scrolls it into view. */
    public void setSelectedIndex(int index) {
        if (model == null) {
            return;
        }
        model.setSelectedIndex(index);
        scrollTo(index);
        repaint();
    }

    public Object getSelectedItem() {
        return model == null ? null : model.getItem(model.getSelectedIndex());
    }

    /** The component that draws the selected row. */
    public Component getSelected() {
        int index = getSelectedIndex();
        return bind(index, true);
    }

    /** The items or the selection changed: measure and paint again. */
    public void refresh() {
        setSizeDirty(true);
        if (getParent() != null) {
            getParent().invalidate();
        }
        repaint();
    }

    public int getScrollOffset() {
        return scrollY;
    }

    /** The selected row's bounds, relative to the list's top left as shown (after scrolling). */
    public Rect getBounds() {
        int h = getRowHeight();
        ItemStyle s = getStyle();
        return new Rect(s.getPadding(LEFT), s.getPadding(TOP) + getSelectedIndex() * h - scrollY,
                getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT), h - itemGap);
    }

    /** The visible size of the rows' area. */
    public Dimension getViewport() {
        ItemStyle s = getStyle();
        return new Dimension(getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT),
                getHeight() - s.getPadding(TOP) - s.getPadding(BOTTOM));
    }

    private Component bind(int index, boolean selected) {
        if (renderer == null || model == null || index < 0 || index >= model.getCount()) {
            return null;
        }
        return renderer.bindItem(this, model.getItem(index), index, selected);
    }

    /** Height of every row, with the gap: the renderer's height for the first row. */
    private int getRowHeight() {
        Component c = bind(0, false);
        if (c == null) {
            return 1;
        }
        c.setSizeDirty(true);
        return Math.max(1, c.getPreferredHeight() + itemGap);
    }

    protected Dimension getPreferredSize() {
        ItemStyle s = getStyle();
        int padW = s.getPadding(LEFT) + s.getPadding(RIGHT);
        int padH = s.getPadding(TOP) + s.getPadding(BOTTOM);
        int count = getCount();
        if (count == 0 || renderer == null) {
            if (emptyView == null) {
                return new Dimension(padW, padH);
            }
            return new Dimension(emptyView.getPreferredWidth() + padW,
                    emptyView.getPreferredHeight() + padH);
        }
        Component c = bind(0, false);
        int w = c == null ? 0 : c.getPreferredWidth();
        return new Dimension(w + padW, count * getRowHeight() + padH);
    }

    public void paint(Graphics2 g) {
        ItemStyle s = getStyle();
        int left = getX() + s.getPadding(LEFT);
        int top = getY() + s.getPadding(TOP);
        int width = getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT);
        int count = getCount();
        if (count == 0 || renderer == null) {
            if (emptyView != null) {
                place(emptyView, left, top, width, getHeight() - s.getPadding(TOP) - s.getPadding(BOTTOM));
                emptyView.paintComponent(g);
            }
            return;
        }
        int rowHeight = getRowHeight();
        int selected = getSelectedIndex();
        boolean highlight = hasFocus() && CacheManager.getInstance().isHighlighted(this);
        int bottom = getY() + getHeight();
        for (int i = Math.max(0, scrollY / rowHeight); i < count; i++) {
            int rowY = top + i * rowHeight - scrollY;
            if (rowY >= bottom) {
                break;
            }
            boolean isSelected = i == selected && highlight;
            if (isSelected && renderer.getFocusComponent() != null) {
                Component focus = renderer.getFocusComponent();
                place(focus, left, rowY, width, rowHeight - itemGap);
                focus.paintComponent(g);
            }
            Component c = bind(i, isSelected);
            if (c != null) {
                place(c, left, rowY, width, rowHeight - itemGap);
                c.paintComponent(g);
            }
        }
    }

    private static void place(Component c, int x, int y, int width, int height) {
        c.setX(x);
        c.setY(y);
        c.resize(width, height);
    }

    /** Brings the row at index into view. */
    public void scrollTo(int index) {
        if (index < 0 || index >= getCount() || getHeight() <= 0) {
            return;
        }
        int rowHeight = getRowHeight();
        int rowTop = getStyle().getPadding(TOP) + index * rowHeight;
        int rowBottom = rowTop + rowHeight;
        int contentHeight = getCount() * rowHeight + getStyle().getPadding(TOP)
                + getStyle().getPadding(BOTTOM);
        if (scrollable && contentHeight > getHeight()) {
            if (rowTop < scrollY) {
                scrollY = rowTop;
            } else if (rowBottom > scrollY + getHeight()) {
                scrollY = rowBottom - getHeight();
            }
            scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
            repaint();
            return;
        }
        // The list shows all its rows: scroll the nearest scrolling container instead.
        for (ChatListView p = getParent(); p != null; p = p.getParent()) {
            if (p.isScrollable()) {
                int top = getAbsoluteY() - p.getAbsoluteY() + p.getScrollOffset() + rowTop;
                if (top < p.getScrollOffset()) {
                    p.setScrollOffset(top);
                } else if (top + rowHeight > p.getScrollOffset() + p.getHeight()) {
                    p.setScrollOffset(top + rowHeight - p.getHeight());
                }
                return;
            }
        }
    }

    /**
     * Moves the selection step rows; false (nothing moved) past the first or last row of a list
     * that does not go round, so that the form moves the focus on.
     */
    public boolean moveSelection(int step) {
        int count = getCount();
        if (count == 0) {
            return false;
        }
        int next = getSelectedIndex() + step;
        if (next < 0 || next >= count) {
            if (!cyclic) {
                return false;
            }
            next = (next + count) % count;
        }
        setSelectedIndex(next);
        return true;
    }

    private void fireAction(int x, int y) {
        listeners.fireEvent(new ActionEvent(this, x, y));
    }

    public void onKeyPressed(int keyCode) {
        if (CacheManager.getInstance().getGameAction(keyCode) == Canvas.FIRE && getCount() > 0) {
            fireAction(-1, -1);
        }
    }

    /** The row at the screen point, or -1. */
    private int rowAt(int px, int py) {
        if (!contains(px, py) || getCount() == 0) {
            return -1;
        }
        int y = py - getAbsoluteY() - getStyle().getPadding(TOP) + scrollY;
        int index = y / getRowHeight();
        return y < 0 || index >= getCount() ? -1 : index;
    }

    public void onPointerDown(int x, int y) {
        super.onPointerDown(x, y);
        pointerStartY = y;
        pointerScrollY = scrollY;
        dragged = false;
        int index = rowAt(x, y);
        if (index >= 0) {
            model.setSelectedIndex(index);
        }
    }

    public void onPointerMove(int x, int y) {
        if (pointerStartY < 0) {
            return;
        }
        if (Math.abs(y - pointerStartY) > 5) {
            dragged = true;
        }
        int contentHeight = getCount() * getRowHeight() + getStyle().getPadding(TOP)
                + getStyle().getPadding(BOTTOM);
        if (dragged && scrollable && contentHeight > getHeight()) {
            scrollY = Math.max(0, Math.min(pointerScrollY + pointerStartY - y, contentHeight - getHeight()));
            repaint();
        }
    }

    public void onPointerUp(int x, int y) {
        super.onPointerUp(x, y);
        boolean tap = !dragged && pointerStartY >= 0;
        pointerStartY = -1;
        int index = rowAt(x, y);
        if (tap && index >= 0 && index == getSelectedIndex()) {
            fireAction(x, y);
        }
    }
}
