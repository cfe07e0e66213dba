package unnamed;

/**
 * Holds the factory that makes the rendering back end (Implementation) for the display.
 */
public abstract class Implementations {

    private static Implementations factory;

    public static void setFactory(Implementations f) {
        factory = f;
    }

    /** A back end from the installed factory, or the plain one when none is installed. */
    static Implementation create() {
        if (factory == null) {
            return new Implementation();
        }
        return factory.createImplementation();
    }

    public abstract Implementation createImplementation();
}
