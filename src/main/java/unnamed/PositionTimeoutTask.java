/*
 * Runs a deferred requestLocation on the LocationManager's Timer thread, passing its flag as
 * useCriteria, then cancels and clears that timer so getPosition can schedule a new one.
 */
package unnamed;

import java.util.TimerTask;

final class PositionTimeoutTask extends TimerTask {
    private final boolean cancelOnTimeout;
    private final LocationManager outer;

    PositionTimeoutTask(LocationManager outer, boolean cancelOnTimeout) {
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
