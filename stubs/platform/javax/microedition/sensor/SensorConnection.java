/*
 * Stand-in for the phone's API on MicroEmulator: JSR-256 sensor connection.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

    int getState();

    void setDataListener(DataListener listener, int bufferSize);

    void removeDataListener();
}
