/*
 * Draws a bordered track filled in proportion to a value that setValue clamps to 0..100 before
 * repainting.
 */
package unnamed;

/**
 * A progress bar: a track filled to the value, 0 to 100.
 */
public class ProgressIndicator extends Component {

    private int value;

    public ProgressIndicator() {
        setStyleName("ProgressBar");
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        repaint();
    }

    protected Dimension getPreferredSize() {
        return new Dimension(CacheManager.getInstance().getWidth(), 8);
    }

    public void paint(Graphics2 g) {
        ItemStyle s = getStyle();
        g.setColor(s.getBgColor());
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
        g.setColor(s.getColor());
        // Width 102 and value 50 fill (102 - 2) * 50 / 100 = 50 pixels inside the one-pixel
        // border.
        g.fillRect(getX() + 1, getY() + 1, (getWidth() - 2) * value / 100, getHeight() - 2);
    }
}
