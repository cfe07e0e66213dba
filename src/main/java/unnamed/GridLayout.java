/*
 * Places a container's children in a grid of equal cells, filling each row left to right before
 * starting the next. layoutContainer and getPreferredSize both use rowCount, so they agree on the
 * number of rows.
 */
package unnamed;

/**
 * Grid layout: rows x columns cells of equal size, filled left to right, top to bottom.
 */
public class GridLayout extends Layout {

    private int rows;
    private int columns;

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    private int rowCount(ChatListView parent) {
        // Gives at least rows rows, and more when the children need them: rows 2, columns 3 and 7
        // children give (7 + 2) / 3 = 3 rows.
        return Math.max(rows, (parent.childCount() + columns - 1) / columns);
    }

    public void layoutContainer(ChatListView parent) {
        int cellW = innerWidth(parent) / columns;
        int rowsUsed = rowCount(parent);
        int cellH = rowsUsed == 0 ? 0 : innerHeight(parent) / rowsUsed;
        for (int i = 0; i < parent.childCount(); i++) {
            place(parent.childAt(i), left(parent) + (i % columns) * cellW,
                    top(parent) + (i / columns) * cellH, cellW, cellH);
        }
    }

    public Dimension getPreferredSize(ChatListView parent) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.childCount(); i++) {
            w = Math.max(w, outerWidth(parent.childAt(i)));
            h = Math.max(h, outerHeight(parent.childAt(i)));
        }
        return new Dimension(w * columns, h * rowCount(parent));
    }
}
