package unnamed;

/**
 * Hands out the shared (empty) extension registry.
 */
public final class ExtensionRegistries {

    private static final ExtensionRegistry DEFAULT = new ExtensionRegistry();

    private ExtensionRegistries() {
    }

    public static ExtensionRegistry getDefault() {
        return DEFAULT;
    }
}
