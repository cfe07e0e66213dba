/*
 * Lays every child over the parent's whole inner area and asks for the size of the largest child.
 */
package unnamed;

/**
 * Every child fills the whole container, one over another.
 */
public class FillLayout extends Layout {

    public void layoutContainer(ChatListView parent) {
        for (int i = 0; i < parent.childCount(); i++) {
            place(parent.childAt(i), left(parent), top(parent), innerWidth(parent), innerHeight(parent));
        }
    }

    public Dimension getPreferredSize(ChatListView parent) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.childCount(); i++) {
            // Width and height are maxed separately. Children of 10x40 and 30x20 give 30x40. With
            // no children the size is 0x0.
            w = Math.max(w, outerWidth(parent.childAt(i)));
            h = Math.max(h, outerHeight(parent.childAt(i)));
        }
        return new Dimension(w, h);
    }
}
