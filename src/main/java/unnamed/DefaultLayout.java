/*
 * Places the visible children of a ChatListView in five regions, chosen by the constraint each
 * child was added with. layoutContainer carves north and south strips off the inner area first,
 * then takes west and east out of the height that remains, and gives the rest to the centre.
 * getPreferredSize adds the same regions back up.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Border layout: a child added with "North" sits at the top and one with "South" at the bottom,
 * each at its preferred height; "East" and "West" take their preferred width at the sides; the
 * "Center" child (or one added without a constraint) fills what is left.
 */
public class DefaultLayout extends Layout {

    private Hashtable places = new Hashtable();

    public void addLayoutComponent(String constraint, Component c, ChatListView parent) {
        places.put(c, constraint == null ? "Center" : constraint);
    }

    public void removeLayoutComponent(Component c) {
        places.remove(c);
    }

    private Component find(ChatListView parent, String place) {
        // Searches from the last child back, so when two visible children share a place the later
        // one wins and the other is not placed.
        for (int i = parent.childCount() - 1; i >= 0; i--) {
            Component c = parent.childAt(i);
            if (place.equals(places.get(c)) && c.isVisible()) {
                return c;
            }
        }
        return null;
    }

    public void layoutContainer(ChatListView parent) {
        int x = left(parent);
        int y = top(parent);
        int w = innerWidth(parent);
        int h = innerHeight(parent);
        Component north = find(parent, "North");
        Component south = find(parent, "South");
        Component west = find(parent, "West");
        Component east = find(parent, "East");
        Component center = find(parent, "Center");
        // Example: inner area 100 by 200 at (0,0), north 30 tall, south 20, west 10 wide, east 15.
        // Then north gets (0,0,100,30), south (0,180,100,20), west (0,30,10,150), east
        // (85,30,15,150) and the centre (10,30,75,150).
        if (north != null) {
            int nh = outerHeight(north);
            place(north, x, y, w, nh);
            y += nh;
            h -= nh;
        }
        if (south != null) {
            int sh = outerHeight(south);
            place(south, x, y + h - sh, w, sh);
            h -= sh;
        }
        if (west != null) {
            int ww = outerWidth(west);
            place(west, x, y, ww, h);
            x += ww;
            w -= ww;
        }
        if (east != null) {
            int ew = outerWidth(east);
            place(east, x + w - ew, y, ew, h);
            w -= ew;
        }
        if (center != null) {
            place(center, x, y, w, Math.max(0, h));
        }
    }

    public Dimension getPreferredSize(ChatListView parent) {
        Component north = find(parent, "North");
        Component south = find(parent, "South");
        Component west = find(parent, "West");
        Component east = find(parent, "East");
        Component center = find(parent, "Center");
        // The middle row's widths add up and its height is the tallest of the three; north and
        // south then add their heights and can only widen the result.
        int w = (west == null ? 0 : outerWidth(west)) + (east == null ? 0 : outerWidth(east))
                + (center == null ? 0 : outerWidth(center));
        int h = Math.max(center == null ? 0 : outerHeight(center),
                Math.max(west == null ? 0 : outerHeight(west), east == null ? 0 : outerHeight(east)));
        if (north != null) {
            w = Math.max(w, outerWidth(north));
            h += outerHeight(north);
        }
        if (south != null) {
            w = Math.max(w, outerWidth(south));
            h += outerHeight(south);
        }
        return new Dimension(w, h);
    }
}
