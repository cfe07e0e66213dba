/*
 * Registers NotificationMessage, Dimensions and NotificationInfo listeners, with one method for
 * each type.
 */
package unnamed;

public interface Publisher {

    public void addArticleListener(NotificationMessage listener);

    public void addDimensionListener(Dimensions listener);

    public void addLabelListener(NotificationInfo listener);

}
