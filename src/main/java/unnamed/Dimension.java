/*
 * Holds a mutable width and height; the no-argument constructor leaves both at zero until the
 * setters change them.
 */
package unnamed;

/** A width and a height. */
public class Dimension {

    private int width;
    private int height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
