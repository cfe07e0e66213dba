/*
 * Stand-in for the phone's API on MicroEmulator: JSR-82 local device. The emulator has no
 * Bluetooth stack, so no property is known.
 */
package javax.bluetooth;

public class LocalDevice {

    public static String getProperty(String property) {
        return null;
    }
}
