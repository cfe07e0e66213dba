package unnamed;

/**
 * Registry handed to every CodedReader. The wire messages define no extensions, so it holds
 * nothing; it only marks which registry a reader was made for.
 */
public final class ExtensionRegistry {

    ExtensionRegistry() {
    }
}
