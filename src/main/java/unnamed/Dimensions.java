/*
 * Read-only width and height pair, both reported as int values.
 */
package unnamed;

public interface Dimensions {

    public int getWidth();

    public int getHeight();

}
