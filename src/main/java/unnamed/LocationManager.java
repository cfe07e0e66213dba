/*
 * Obtains the device position through the javax.microedition.location API. It caches the position
 * in a static field and in ConfigStore, with key 213 holding "latitude;longitude" and key 214 the
 * fix time in seconds. When the stored time is recent, getPosition answers at once from the cache
 * or the stored string and schedules a refresh through requestLocation 20 seconds later; otherwise
 * it blocks on requestLocation. It also starts nearby searches through one shared NetSceneLbs and
 * keeps an out-of-date time in conversation storage key 45.
 */
package unnamed;

import com.nokia.mid.location.LocationUtil;

import java.util.Timer;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

public final class LocationManager implements LocationListener {
    private static int counter = 0;
    /**
     * These error codes go into LocationInfo.errCode, where 0 means success. ERR_NO_NETWORK is
     * chosen over ERR_LOCATION_FAILED whenever AppUtils.getImsi() is empty.
     */
    public static int ERR_NOT_SUPPORTED = -1;
    public static int ERR_NO_NETWORK = -2;
    private static int ERR_LOCATION_FAILED = -3;
    private static LocationManager instance = null;
    private Location location = null;
    private static Coordinates coordinates = null;
    private LocationProvider provider = null;
    private Timer timeoutTimer = null;
    /**
     * One lazily created scene serves all nearby searches, so cancelFindNearby cancels whatever
     * findNearby started.
     */
    private static NetSceneLbs nearbyScene = null;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * Passes x, y and limit straight through as find's latitude, longitude and findType. Returns
     * false while a search is still running or when a value is out of range.
     */
    public static boolean findNearby(double x, double y, int limit) {
        if (nearbyScene == null) {
            nearbyScene = new NetSceneLbs();
        }
        LogWriter.emptyHook2();
        return nearbyScene.find(x, y, limit);
    }

    public static void cancelFindNearby() {
        if (nearbyScene != null) {
            nearbyScene.cancel();
        }
    }

    /**
     * Queues a find with scene 2 and zero coordinates on a new NetSceneLbs, which also zeroes the
     * saved out-of-date time. Because the finding flag is static, later findNearby calls are
     * refused until that search is reset or cancelled.
     */
    public static void clearCache() {
        NetSceneLbs netSceneLbs = new NetSceneLbs();
        netSceneLbs.findOnce();
        coordinates = null;
    }

    public final LocationInfo getPosition(boolean useCriteria) {
        long savedTime = ConfigStore.getInstance().getLong((short) 214);
        // Times are compared in seconds. A stored time later than now also counts as stale, so a
        // clock moved backwards forces a fresh fix.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // the stored position is only reused for 30 hours
        if (currentTimeMillis - savedTime > 108000 || currentTimeMillis - savedTime < 0) {
            return requestLocation(false);
        }
        // With a cached fix the caller gets it at once and a refresh runs 20 s later on a new
        // Timer. Any earlier timer is cancelled first, so at most one is pending.
        Coordinates cached = coordinates;
        if (cached != null) {
            LogWriter.emptyHook2();
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
            this.timeoutTimer = new Timer();
            this.timeoutTimer.schedule(new PositionTimeoutTask(this, false), 20000L);
            LogWriter.emptyHook2();
            return new LocationInfo(cached, 0);
        }
        String nearby = ConfigStore.getInstance().getString((short) 213);
        if (StringUtil.isEmpty(nearby)) {
            return requestLocation(false);
        }
        // The stored string must have a non-empty part before ';'. For example, "39.9;116.4" gives
        // latitude 39.9 and longitude 116.4, while a missing or leading ';' falls back to a
        // blocking request.
        int indexOf = nearby.indexOf(";");
        if (indexOf <= 0 || indexOf >= nearby.length()) {
            return requestLocation(false);
        }
        LogWriter.debug("LbsService", new StringBuffer().append("strLatitude = ").append(nearby.substring(0, indexOf)).toString());
        LogWriter.debug("LbsService", new StringBuffer().append("strLongitude = ").append(nearby.substring(indexOf + 1)).toString());
        double parseDouble = Double.parseDouble(nearby.substring(indexOf + 1));
        double parseDouble2 = Double.parseDouble(nearby.substring(0, indexOf));
        LogWriter.emptyHook2();
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        this.timeoutTimer = new Timer();
        this.timeoutTimer.schedule(new NearbyTimeoutTask(this, false), 20000L);
        LogWriter.emptyHook2();
        return new LocationInfo(new Coordinates(parseDouble2, parseDouble, 0.0f), 0);
    }

    /**
     * Synchronized, so a timer refresh and a direct call never drive the provider at once. With
     * useCriteria false it uses LocationUtil when that class exists; with true it builds a
     * Criteria that allows cost and needs no altitude, speed or address.
     */
    private synchronized LocationInfo requestLocation(boolean useCriteria) {
        try {
            LogWriter.emptyHook2();
            if (!useCriteria) {
                if (!isLocationUtilAvailable()) {
                    return new LocationInfo(null, ERR_NOT_SUPPORTED);
                }
                this.provider = LocationUtil.getLocationProvider(new int[]{393224}, null);
            } else {
                Criteria criteria = new Criteria();
                criteria.setCostAllowed(true);
                criteria.setPreferredPowerConsumption(0);
                criteria.setSpeedAndCourseRequired(false);
                criteria.setAltitudeRequired(false);
                criteria.setAddressInfoRequired(false);
                this.provider = LocationProvider.getInstance(criteria);
            }
            if (this.provider == null) {
                LogWriter.info("LbsService", "LocationProvider lp = null");
                if (StringUtil.isEmpty(AppUtils.getImsi())) {
                    return new LocationInfo(null, ERR_NO_NETWORK);
                }
                return new LocationInfo(null, ERR_LOCATION_FAILED);
            }
            LogWriter.emptyHook2();
            if (this.provider != null) {
                this.provider.setLocationListener(this, -1, -1, -1);
            }
            LogWriter.emptyHook2();
            // Blocks for up to 60 seconds waiting for a fix. A null location, null coordinates or
            // any exception all end in the same IMSI-based choice of error code.
            this.location = this.provider.getLocation(60);
            if (this.location == null) {
                LogWriter.error("LbsService", "mLocation == null");
                if (StringUtil.isEmpty(AppUtils.getImsi())) {
                    return new LocationInfo(null, ERR_NO_NETWORK);
                }
                return new LocationInfo(null, ERR_LOCATION_FAILED);
            }
            LogWriter.emptyHook2();
            coordinates = this.location.getQualifiedCoordinates();
            if (coordinates == null) {
                LogWriter.error("LbsService", "mLocation == null");
                if (StringUtil.isEmpty(AppUtils.getImsi())) {
                    return new LocationInfo(null, ERR_NO_NETWORK);
                }
                return new LocationInfo(null, ERR_LOCATION_FAILED);
            }
            LogWriter.emptyHook2();
            LogWriter.debug("LbsService", new StringBuffer().append("longitude = ").append(coordinates.getLongitude()).append(" latitude = ").append(coordinates.getLatitude()).toString());
            // Only a successful fix is persisted: latitude;longitude under key 213 and the current
            // time in seconds under key 214, which getPosition reads back later.
            ConfigStore.getInstance().setString((short) 213, new StringBuffer().append(coordinates.getLatitude()).append(";").append(coordinates.getLongitude()).toString());
            ConfigStore.getInstance().setLong((short) 214, System.currentTimeMillis() / 1000);
            return new LocationInfo(coordinates, 0);
        } catch (Exception e) {
            LogWriter.error("LbsService", new StringBuffer().append("getPosition err: ").append(e.toString()).toString());
            if (StringUtil.isEmpty(AppUtils.getImsi())) {
                return new LocationInfo(null, ERR_NO_NETWORK);
            }
            return new LocationInfo(null, ERR_LOCATION_FAILED);
        } finally {
            // The finally block detaches the listener and clears the static cache whenever a
            // provider was obtained. The returned LocationInfo keeps its own reference to the
            // coordinates.
            if (this.provider != null) {
                this.provider.setLocationListener(null, -1, -1, -1);
                coordinates = null;
            }
        }
    }

    /**
     * Probes for the class by name and treats any Throwable, such as a missing class, as absence.
     */
    private static boolean isLocationUtilAvailable() {
        boolean exists;
        try {
            Class.forName("com.nokia.mid.location.LocationUtil");
            LogWriter.error("LbsService", "com.nokia.mid.location.LocationUtil Exist");
            exists = true;
        } catch (Throwable th) {
            LogWriter.error("LbsService", "com.nokia.mid.location.LocationUtil not Exist");
            exists = false;
        }
        return exists;
    }

    @Override // javax.microedition.location.LocationListener
    public final void locationUpdated(LocationProvider locationProvider, Location location) {
        LogWriter.debug("LbsService", new StringBuffer().append("locationUpdated new Location = ").append(location).toString());
        if (location != null) {
            this.location = location;
            QualifiedCoordinates qualifiedCoordinates = this.location.getQualifiedCoordinates();
            if (qualifiedCoordinates != null) {
                coordinates = qualifiedCoordinates;
                LogWriter.debug("LbsService", new StringBuffer().append("new Location Latitude = ").append(coordinates.getLatitude()).append(" Longitude = ").append(coordinates.getLongitude()).toString());
                return;
            }
            LogWriter.error("LbsService", "mLocation.getQualifiedCoordinates() == null");
        }
    }

    @Override // javax.microedition.location.LocationListener
    public final void providerStateChanged(LocationProvider provider, int i) {
        LogWriter.debug("LbsService", new StringBuffer().append("LocationProvider state changed i = ").append(i).toString());
    }

    /**
     * Stored as decimal text under conversation storage key 45. NetSceneLbs writes 0 here.
     */
    public static void saveOutOfDateTime(long outOfDateTime) {
        ServiceLocator.getInstance().getSettings().setString((short) 45, new StringBuffer().append(outOfDateTime).toString());
    }

    /**
     * Returns 0 when the user is not logged in, when nothing is stored or when the text does not
     * parse. isLocationExpired treats 0 as expired.
     */
    private static long loadOutOfDateTime() {
        if (!AccountMgr.isLoggedIn()) {
            return 0L;
        }
        String outOfDateTime = ServiceLocator.getInstance().getSettings().getString((short) 45);
        if (outOfDateTime == null || outOfDateTime.length() <= 0) {
            return 0L;
        }
        long time = 0;
        try {
            time = Long.parseLong(outOfDateTime);
        } catch (Exception e) {
            LogWriter.error("LbsService", new StringBuffer().append("getLbsOutofdateTime err: ").append(e.toString()).toString());
        }
        return time;
    }

    /** True once this user has searched nearby: the search stores an out-of-date time. */
    public static boolean hasNearbyVisited() {
        return loadOutOfDateTime() > 0;
    }

    /**
     * Compares the stored value with System.currentTimeMillis(), so it is read as milliseconds.
     * For example, a value 1000 ms ahead of now gives false, and now or earlier gives true.
     */
    public static boolean isLocationExpired() {
        long loadOutOfDateTime = loadOutOfDateTime();
        if (loadOutOfDateTime <= 0) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        new StringBuffer().append("time = ").append(loadOutOfDateTime).append("nowTime = ").append(currentTimeMillis).toString();
        LogWriter.emptyHook2();
        if (loadOutOfDateTime - currentTimeMillis > 0) {
            return false;
        }
        return true;
    }

    /**
     * These accessors serve the timeout tasks, which run on the Timer thread. clearTimer ignores
     * its second argument and always sets the field to null.
     */
    static LocationInfo requestLocationFrom(LocationManager lm, boolean useCriteria) {
        return lm.requestLocation(useCriteria);
    }

    static Timer getTimer(LocationManager lm) {
        return lm.timeoutTimer;
    }

    static Timer clearTimer(LocationManager lm, Timer timer) {
        lm.timeoutTimer = null;
        return null;
    }
}
