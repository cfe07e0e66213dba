/*
 * Read-only author details: a name plus avatar and profile URL strings.
 */
package unnamed;

public interface Payload {

    public String getName();

    public String getAvatarUrl();

    public String getProfileUrl();
}
