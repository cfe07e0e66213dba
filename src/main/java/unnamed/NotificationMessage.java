/*
 * Read-only message view: title, author Payload, content, date and link.
 */
package unnamed;

import java.util.Date;

public interface NotificationMessage {

    public String getTitle();

    public Payload getAuthor();

    public String getContent();

    public Date getDate();

    public String getLink();
}
