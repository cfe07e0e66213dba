package unnamed;

/**
 * Immutable run of bytes, the value of a bytes field. wrap copies nothing, so the caller must not
 * change the array afterwards.
 */
public final class ByteString {

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A null array gives an empty string of bytes. */
    public static ByteString wrap(byte[] bytes) {
        return new ByteString(bytes == null ? new byte[0] : bytes);
    }

    /** Copies length bytes of bytes from offset. */
    public static ByteString wrap(byte[] bytes, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        return new ByteString(copy);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes;
    }
}
