/*
 * Stand-in for the phone's API on MicroEmulator: JSR-179 provider criteria. The emulated
 * provider meets any criteria, so the setters keep nothing.
 */
package javax.microedition.location;

public class Criteria {

    public Criteria() {
    }

    public void setCostAllowed(boolean costAllowed) {
    }

    public void setPreferredPowerConsumption(int level) {
    }

    public void setSpeedAndCourseRequired(boolean required) {
    }

    public void setAltitudeRequired(boolean required) {
    }

    public void setAddressInfoRequired(boolean required) {
    }
}
