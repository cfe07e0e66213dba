package unnamed;

import java.util.Date;

/**
 * The NotificationMessageImpl class is a wrapper for notification contents.
 *
 */
public final class NotificationMessageImpl
                implements NotificationMessage {
    private final String from;
    private final Payload payload;
    private final String senderInformation;
    private final Date timestamp;
    private final String title;

    /**
     * Creates a new instance of this class.
     *
     * @param from The originator of the notification.
     * @param payload The notification payload of the notification.
     * @param senderInformation Additional information about the notification
     *                          sender.
     * @param timestamp The creation time of the notification.
     * @param title The title of the notification.
     */
    public NotificationMessageImpl(final String from, final Payload payload,
                            final String senderInformation,
                    final Date timestamp, final String title) {
        this.from = from;
        this.payload = payload;
        this.senderInformation = senderInformation;
        this.timestamp = timestamp;
        this.title = title;
    }

    /**
     * Returns the originator of the notification.
     *
     * @return The originator of the notification.
     */
    public final String getLink() {
        return from;
    }

    /**
     * Returns the data contents of the notification.
     *
     * @return the data contents of the notification.
     */
    public final Payload getAuthor() {
        return payload;
    }

    /**
     * Returns additional information about the notification sender.
     *
     * @return additional information about the notification sender.
     */
    public final String getContent() {
        return senderInformation;
    }

    /**
     * Returns the creation time of the notification.
     *
     * @return The creation time of the notification.
     */
    public final Date getDate() {
        return timestamp;
    }

    /**
     * Returns the title of the notification.
     *
     * @return The title of the notification.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Returns a string representation of this object.
     * @return The string representation of this object.
     */
    public final String toString() {
        // Example:
        // "NotificationMessage[from=a,senderInformation=b,timestamp=...,title=c,payload=...]".
        // Null fields print as "null", and payload comes last with no trailing comma.
        StringBuffer result = new StringBuffer();
        result.append("NotificationMessage[");
        // First name-value pairs separated by commas
        result.append("from=").append(from).append(",");
        result.append("senderInformation=").append(senderInformation).append(
                    ",");
        // Uses Date's own toString format.
        result.append("timestamp=").append(timestamp).append(",");
        result.append("title=").append(title).append(",");
        result.append("payload=").append(payload);
        result.append("]");
        return result.toString();
    }
}
