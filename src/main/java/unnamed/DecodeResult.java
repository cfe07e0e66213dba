package unnamed;

/**
 * Mutable holder for a decoded value and a return code, filled by the decoding helpers.
 */
public final class DecodeResult {

    public int value;
    public int retCode;
}
