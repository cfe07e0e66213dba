/*
 * One run of split text: type 0 is plain, type 1 is a link.
 */
package unnamed;

public final class TextSegment {
    public int type;
    public String text;

    public final boolean isPlain() {
        if (this.type == 0) {
            return true;
        }
        return false;
    }
}
