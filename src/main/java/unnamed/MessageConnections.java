package unnamed;

import com.nokia.mid.s40.io.LocalMessageProtocolConnection;

import javax.microedition.io.Connector;

/**
 * Static methods to open and close local message connections.
 */
public final class MessageConnections {

    static {
        char charEntities[] = {'&', '\"', '\'', '>', '<'};
        String strEntities[] =
                {"&amp;", "&quot;", "&apos;", "&gt;", "&lt;"};
    }

    /**
     * Opens a LocalMessageProtocolConnection.
     * @param url The url of the connection
     * @return The LocalMessageProtocolConnection.
     */
    public static synchronized LocalMessageProtocolConnection open(
                    String url) {
        try {
            // Throws ClassCastException if the url opens a different connection type.
            return (LocalMessageProtocolConnection) Connector.open(url,
                            Connector.READ_WRITE, true);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Closes a connection that has been opened beforehand.
     * @param connection The opened connection handle.
     */
    public static synchronized void close2(
                    LocalMessageProtocolConnection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                // failures on close are ignored
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(
                    Throwable thrown) throws T {
        throw (T) thrown;
    }
}
