/*
 * Stand-in for the phone's API on MicroEmulator: JSR-179 position fix.
 */
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates coordinates;

    Location(QualifiedCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    public String toString() {
        return "Location[" + coordinates.getLatitude() + "," + coordinates.getLongitude() + "]";
    }
}
