package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The smiley picker: the smileys in pages of ROWS rows, the last cell of each page deleting the
 * character before the caret. A cursor cell (shown once the keys reach the panel) moves with the
 * arrow keys; fire or a tap picks the cell and tells the SmileyListener.
 */
public class SmileyPanel extends Component {

    private static final int ROWS = 4;
    private static final int SMILEYS = TextCache.glyphNames.length;

    /** How many pages the smileys take. */
    public int pageCount;
    private int page;
    private int cursorRow;
    private int cursorCol;
    private boolean cursorVisible;
    private SmileyListener listener;
    private DotIndicator dots = new DotIndicator();
    private Container pageLabel;

    public SmileyPanel() {
        setStyleName("SmileyPanel");
        setFocusable(true);
        updatePages();
    }

    private int getColumns() {
        int width = getWidth() > 0 ? getWidth() : CacheManager.getInstance().getWidth();
        return Math.max(2, width / getCellSize());
    }

    private int getCellSize() {
        return TextCache.scaledSize(getStyle().getFont().getHeight()) + 8;
    }

    /** Smiley cells a page (one more cell deletes). */
    private int getPerPage() {
        return ROWS * getColumns() - 1;
    }

    private void updatePages() {
        pageCount = (SMILEYS + getPerPage() - 1) / getPerPage();
        page = Math.min(page, pageCount - 1);
        dots.setPages(page, pageCount);
        if (pageLabel != null) {
            pageLabel.setText((page + 1) + "/" + pageCount);
        }
        repaint();
    }

    public void setSmileyListener(SmileyListener listener) {
        this.listener = listener;
    }

    public DotIndicator getDotIndicator() {
        return dots;
    }

    /** The label that shows "page/pages". */
    public void setPageLabel(Container label) {
        pageLabel = label;
        updatePages();
    }

    public int getCurrentPage() {
        return page;
    }

    public boolean hasNextPage() {
        return page < pageCount - 1;
    }

    public boolean hasPreviousPage() {
        return page > 0;
    }

    public void moveToNextPage() {
        if (hasNextPage()) {
            page++;
            updatePages();
        }
    }

    public void moveToPreviousPage() {
        if (hasPreviousPage()) {
            page--;
            updatePages();
        }
    }

    public boolean isCursorVisible() {
        return cursorVisible;
    }

    /** Shows the cursor in the first column of row. */
    public void placeCursorLeft(int row) {
        cursorRow = Math.max(0, Math.min(row, ROWS - 1));
        cursorCol = 0;
        cursorVisible = true;
        repaint();
    }

    /** Shows the cursor in the last column of row. */
    public void placeCursorRight(int row) {
        cursorRow = Math.max(0, Math.min(row, ROWS - 1));
        cursorCol = getColumns() - 1;
        cursorVisible = true;
        repaint();
    }

    /**
     * Moves the cursor by dx columns and dy rows. False when it cannot go sideways (past the
     * first or last column); moving up or down out of the grid hides it.
     */
    public boolean moveCursor(int dx, int dy) {
        if (!cursorVisible) {
            return false;
        }
        int col = cursorCol + dx;
        int row = cursorRow + dy;
        if (col < 0 || col >= getColumns()) {
            return false;
        }
        if (row < 0 || row >= ROWS) {
            cursorVisible = false;
        } else {
            cursorRow = row;
            cursorCol = col;
        }
        repaint();
        return true;
    }

    /** Picks the cell under the cursor. */
    public void activateCursorCell() {
        activate(cursorRow * getColumns() + cursorCol);
    }

    private void activate(int cell) {
        if (listener == null) {
            return;
        }
        if (cell == getPerPage()) {
            listener.onDelete();
            return;
        }
        int code = page * getPerPage() + cell;
        if (code < SMILEYS) {
            listener.onSmileySelected(TextCache.intern(TextCache.glyphNames[code]));
        }
    }

    public void onKeyPressed(int keyCode) {
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (!cursorVisible) {
            placeCursorLeft(0);
            return;
        }
        if (action == Canvas.FIRE) {
            activateCursorCell();
        } else if (action == Canvas.LEFT && !moveCursor(-1, 0)) {
            moveToPreviousPage();
        } else if (action == Canvas.RIGHT && !moveCursor(1, 0)) {
            moveToNextPage();
        } else if (action == Canvas.UP) {
            moveCursor(0, -1);
        } else if (action == Canvas.DOWN) {
            moveCursor(0, 1);
        }
    }

    public void onPointerUp(int x, int y) {
        super.onPointerUp(x, y);
        int size = getCellSize();
        int col = (x - getAbsoluteX()) / size;
        int row = (y - getAbsoluteY()) / size;
        if (col >= 0 && col < getColumns() && row >= 0 && row < ROWS) {
            activate(row * getColumns() + col);
        }
    }

    protected Dimension getPreferredSize() {
        return new Dimension(CacheManager.getInstance().getWidth(), ROWS * getCellSize());
    }

    public void paint(Graphics2 g) {
        if (pageCount != (SMILEYS + getPerPage() - 1) / getPerPage()) {
            updatePages();
        }
        int size = getCellSize();
        int columns = getColumns();
        int glyph = TextCache.scaledSize(getStyle().getFont().getHeight());
        for (int cell = 0; cell <= getPerPage(); cell++) {
            int x = getX() + (cell % columns) * size;
            int y = getY() + (cell / columns) * size;
            int code = page * getPerPage() + cell;
            if (cell == getPerPage()) {
                g.setColor(getStyle().getColor());
                g.drawString("<x", x + 4, y + 4);
            } else if (code < SMILEYS) {
                Image2 image = TextCache.createGlyph(code, glyph);
                if (image != null) {
                    g.drawImage(image, x + 4, y + 4);
                }
            }
            if (cursorVisible && cell == cursorRow * columns + cursorCol) {
                g.setColor(0x3C8CDC);
                g.drawRect(x + 1, y + 1, size - 3, size - 3);
            }
        }
    }
}
