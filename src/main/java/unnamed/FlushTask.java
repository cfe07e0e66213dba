/*
 * Runnable that TrafficStats schedules to write its pending counters.
 */
package unnamed;

final class FlushTask implements Runnable {
    public final void run() {
        TrafficStats.flushNow();
    }
}
