/*
 * Stand-in for the phone's API on MicroEmulator: JSR-256 channel description (data type 1 is
 * double).
 */
package javax.microedition.sensor;

public interface ChannelInfo {

    int getDataType();
}
