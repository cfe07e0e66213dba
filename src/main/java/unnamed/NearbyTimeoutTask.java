/*
 * Scheduled by getPosition after it answered from the stored latitude;longitude string. Refreshes
 * the fix through requestLocation with its flag as useCriteria, then cancels and clears the
 * manager's timer.
 */
package unnamed;

import java.util.TimerTask;

final class NearbyTimeoutTask extends TimerTask {
    private final boolean cancelOnTimeout;
    private final LocationManager outer;

    NearbyTimeoutTask(LocationManager outer, boolean cancelOnTimeout) {
        this.outer = outer;
        this.cancelOnTimeout = cancelOnTimeout;
    }

    public final void run() {
        LocationManager.requestLocationFrom(this.outer, this.cancelOnTimeout);
        if (LocationManager.getTimer(this.outer) != null) {
            LocationManager.getTimer(this.outer).cancel();
            LocationManager.clearTimer(this.outer, null);
        }
    }
}
