/*
 * Wraps a channel path so instances compare and hash by its text.
 */
package unnamed;

/**
 * The path of a notification channel, such as "/service/app".
 */
public final class ChannelPath {
    private final String path;

    public ChannelPath(String path) {
        this.path = path;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ChannelPath)) {
            return false;
        }
        String other = ((ChannelPath) obj).path;
        // A null path equals only another null path, and hashCode gives it 0 to match.
        return path == null ? other == null : path.equals(other);
    }

    public final int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public final String toString() {
        return path;
    }
}
