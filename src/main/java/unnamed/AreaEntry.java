/*
 * Holds one area row: its key, child offset and child count.
 */
package unnamed;

public final class AreaEntry {
    String name;
    int id;
    int span;

    public AreaEntry(String n, int d, int s) {
        name = n;
        id = d;
        span = s;
    }
}
