package unnamed;

/**
 * Mutable holder through which a method hands back a short besides its return value.
 */
public final class ShortRef {

    public short value;
}
