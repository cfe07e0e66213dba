/*
 * Stand-in for the phone's API on MicroEmulator: JSR-179 location listener.
 */
package javax.microedition.location;

public interface LocationListener {

    void locationUpdated(LocationProvider provider, Location location);

    void providerStateChanged(LocationProvider provider, int newState);
}
