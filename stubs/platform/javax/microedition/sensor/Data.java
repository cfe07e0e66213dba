/*
 * Stand-in for the phone's API on MicroEmulator: JSR-256 data of one sensor channel.
 */
package javax.microedition.sensor;

public interface Data {

    double[] getDoubleValues();
}
