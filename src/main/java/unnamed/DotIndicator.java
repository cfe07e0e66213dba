/*
 * Draws one 6 px circle per page, each in its own 10 px cell, filling the current page's circle
 * and outlining the rest.
 */
package unnamed;

/**
 * A row of dots, one a page, the current page's dot filled.
 */
public class DotIndicator extends Component {

    private int pageCount;
    private int page;

    public DotIndicator() {
        setStyleName("DotIndicator");
    }

    void setPages(int page, int pageCount) {
        this.page = page;
        this.pageCount = pageCount;
        repaint();
    }

    protected Dimension getPreferredSize() {
        return new Dimension(pageCount * 10, 10);
    }

    public void paint(Graphics2 g) {
        // Centres the row: with a width of 50 and 3 pages, the row starts 10 px in, and each dot
        // sits 2 px into its cell.
        int x = getX() + (getWidth() - pageCount * 10) / 2;
        int y = getY() + (getHeight() - 6) / 2;
        for (int i = 0; i < pageCount; i++) {
            g.setColor(i == page ? 0x3C8CDC : 0xA0A0A0);
            if (i == page) {
                g.fillArc(x + i * 10 + 2, y, 6, 6, 0, 360);
            } else {
                g.drawArc(x + i * 10 + 2, y, 6, 6, 0, 360);
            }
        }
    }
}
