/*
 * Mutable holder whose one public byte-array field starts out null.
 */
package unnamed;

public final class ByteHolder {
    public byte[] data = null;
}
