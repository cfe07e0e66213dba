/*
 * Holds one immutable notification id and returns it as the label; toString wraps the same id in a
 * bracketed description.
 */
package unnamed;

public final class NotificationInfoImpl implements NotificationInfo {

    private final String notificationId;

    /**
     * Initialization.
     * @param notificationId Notification id.
     */
    public NotificationInfoImpl(final String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * The label is the id given to the constructor, unchanged.
     */
    public final String getLabel() {
        return notificationId;
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("NotificationInfoImpl[");
        result.append("notificationId=").append(notificationId);
        result.append("]");
        return result.toString();
    }

}
