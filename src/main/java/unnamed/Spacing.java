package unnamed;

/**
 * Row layout: the children side by side with a gap between them, each at its preferred width
 * (or, when fixed, sharing the width equally), all as high as the container.
 */
public class Spacing extends Layout {

    private int gap;
    private boolean fixed;

    public Spacing() {
    }

    public Spacing(int gap) {
        this.gap = gap;
    }

    /** The room between two children. */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /** Whether the children share the width equally instead of taking their preferred widths. */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void layoutContainer(ChatListView parent) {
        int n = parent.childCount();
        int x = left(parent);
        int h = innerHeight(parent);
        int share = n == 0 ? 0 : (innerWidth(parent) - gap * (n - 1)) / n;
        for (int i = 0; i < n; i++) {
            Component c = parent.childAt(i);
            int w = fixed ? share : outerWidth(c);
            place(c, x, top(parent), w, h);
            x += w + gap;
        }
    }

    public Dimension getPreferredSize(ChatListView parent) {
        int w = 0;
        int h = 0;
        int n = parent.childCount();
        for (int i = 0; i < n; i++) {
            Component c = parent.childAt(i);
            w += outerWidth(c);
            h = Math.max(h, outerHeight(c));
        }
        return new Dimension(w + gap * Math.max(0, n - 1), h);
    }
}
