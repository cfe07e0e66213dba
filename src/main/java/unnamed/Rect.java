/*
 * Holds an integer position and a size, and tests whether a point falls inside.
 */
package unnamed;

/** A rectangle: a position and a size. */
public class Rect {

    private int x;
    private int y;
    private Dimension size;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new Dimension(width, height);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Dimension getSize() {
        return size;
    }

    public boolean contains(int px, int py) {
        // Edges are half-open: Rect(0, 0, 10, 10) contains (9, 9) but not (10, 0).
        return px >= x && py >= y && px < x + size.getWidth() && py < y + size.getHeight();
    }
}
