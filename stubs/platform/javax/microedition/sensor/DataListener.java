/*
 * Stand-in for the phone's API on MicroEmulator: JSR-256 sensor data listener.
 */
package javax.microedition.sensor;

public interface DataListener {

    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
