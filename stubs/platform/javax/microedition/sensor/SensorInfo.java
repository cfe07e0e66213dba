/*
 * Stand-in for the phone's API on MicroEmulator: JSR-256 sensor description.
 */
package javax.microedition.sensor;

public interface SensorInfo {

    ChannelInfo[] getChannelInfos();

    boolean isAvailable();

    String getUrl();
}
