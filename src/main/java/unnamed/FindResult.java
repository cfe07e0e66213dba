/*
 * Holds a match's start index and length, as set by TextUtil.findProtocol.
 */
package unnamed;

public final class FindResult {
    public int start;
    public int length;

    public FindResult() {
        this.start = 0;
        this.length = 0;
    }
}
