/*
 * Stand-in for the phone's API on MicroEmulator: Nokia cell-id positioning. It hands out the
 * same emulated provider as javax.microedition.location.LocationProvider.getInstance.
 */
package com.nokia.mid.location;

import javax.microedition.location.LocationProvider;

public class LocationUtil {

    public static LocationProvider getLocationProvider(int[] methods, String parameters) {
        return LocationProvider.getInstance(null);
    }
}
