/*
 * Playback control that can loop; every call except release may throw NotificationException.
 */
package unnamed;

public interface Playable {

    public void start() throws NotificationException;

    public void stop() throws NotificationException;

    public void pause() throws NotificationException;

    public boolean isPlaying() throws NotificationException;

    public void release();

    public void setLooping(boolean loop) throws NotificationException ;
}
