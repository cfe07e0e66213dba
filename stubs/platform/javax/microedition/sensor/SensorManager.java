/*
 * Stand-in for the phone's API on MicroEmulator: JSR-256 sensor manager. The emulated phone has
 * one sensor, an accelerometer (quantity "acceleration", three double channels x, y, z), served
 * by org.microemu.cldc.sensor.Connection; see there how to shake it.
 */
package javax.microedition.sensor;

import org.microemu.cldc.sensor.Connection;

public class SensorManager {

    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (quantity != null && !quantity.equals(Connection.QUANTITY)) {
            return new SensorInfo[0];
        }
        return new SensorInfo[] {new Connection.Info()};
    }
}
