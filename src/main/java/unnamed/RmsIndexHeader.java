/*
 * Header fields written at the start of record 1; reset restores the defaults, and headerSize 16
 * means no extra data.
 */
package unnamed;

public final class RmsIndexHeader {
    public int magic;
    public int version;
    public int flags;
    public int headerSize;
    public byte[] extraData;
    
    public RmsIndexHeader() {
        reset();
    }
    
    public final void reset() {
        this.magic = 1684171110;
        this.version = 1;
        this.flags = 1;
        this.headerSize = 16;
        this.extraData = null;
    }
}
