/*
 * Exposes one text label; Publisher.addLabelListener accepts this type.
 */
package unnamed;

public interface NotificationInfo {

    public String getLabel();
}
