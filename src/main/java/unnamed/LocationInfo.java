/*
 * Result of a position request: coordinates with errCode 0 on success, or null coordinates with
 * one of LocationManager's negative error codes.
 */
package unnamed;

import javax.microedition.location.Coordinates;

public final class LocationInfo {
    public int errCode = 0;
    public Coordinates coordinates = null;

    public LocationInfo() {
    }

    public LocationInfo(Coordinates coordinates, int errCode) {
        this.coordinates = coordinates;
        this.errCode = errCode;
    }
}
