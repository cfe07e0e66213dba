/*
 * Stand-in for the phone's API on MicroEmulator: JSR-179 location provider. The position is the
 * one the system property wechat.location names as "latitude,longitude" (e.g. 39.9,116.4). With
 * the property unset or unreadable there is no provider and getInstance returns null.
 */
package javax.microedition.location;

public class LocationProvider {
    private final double latitude;
    private final double longitude;

    private LocationProvider(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static LocationProvider getInstance(Criteria criteria) {
        String value = System.getProperty("wechat.location");
        if (value == null) {
            return null;
        }
        int comma = value.indexOf(',');
        if (comma <= 0) {
            return null;
        }
        try {
            return new LocationProvider(Double.parseDouble(value.substring(0, comma).trim()),
                    Double.parseDouble(value.substring(comma + 1).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The emulated provider has no updates to report, so the listener is not called.
     */
    public void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
    }

    public Location getLocation(int timeout) {
        return new Location(new QualifiedCoordinates(latitude, longitude, 0.0f));
    }
}
