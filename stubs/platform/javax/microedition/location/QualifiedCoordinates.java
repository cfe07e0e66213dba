/*
 * Stand-in for the phone's API on MicroEmulator: JSR-179 coordinates of a position fix.
 */
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {

    public QualifiedCoordinates(double latitude, double longitude, float altitude) {
        super(latitude, longitude, altitude);
    }
}
