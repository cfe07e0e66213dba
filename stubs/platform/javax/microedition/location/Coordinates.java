/*
 * Stand-in for the phone's API on MicroEmulator: JSR-179 coordinates.
 */
package javax.microedition.location;

public class Coordinates {
    private final double latitude;
    private final double longitude;
    private final float altitude;

    /**
     * Unlike JSR-179, this stub neither rejects an out-of-range latitude or longitude nor offers
     * getAltitude.
     */
    public Coordinates(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
