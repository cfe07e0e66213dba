/*
 * Batches two counters in static fields. After an increment with no flush pending, it schedules
 * one FlushTask with delay 10000L, which adds the pending amounts to ConfigStore entries 101 and
 * 102 and zeroes them. The class lock guards all state.
 */
package unnamed;

public final class TrafficStats {
    private static int pendingTotal = 0;
    private static int pendingCount;
    private static int flushScheduled = 0;

    public static synchronized boolean addTotal(final int amount) {
        pendingTotal += amount;
        scheduleFlush();
        return true;
    }

    public static synchronized void addCount(final int amount) {
        pendingCount += amount;
        scheduleFlush();
    }

    // Only one delayed flush is pending at a time.
    private static void scheduleFlush() {
        // Runs under the class lock held by its synchronized callers. flush clears flushScheduled
        // first, so increments after a flush schedule a new one.
        if (flushScheduled <= 0) {
            flushScheduled++;
            TaskScheduler.schedule(new FlushTask(), 10000L);
        }
    }

    private static synchronized void flush() {
        flushScheduled = 0;
        // Only positive amounts are stored. A negative pending sum stays pending and offsets later
        // additions.
        if (pendingTotal > 0) {
            final int stored = ConfigStore.getInstance().getInt((short) 101);
            ConfigStore.getInstance().setInt((short) 101, stored + pendingTotal);
            pendingTotal = 0;
        }
        if (pendingCount > 0) {
            final int stored = ConfigStore.getInstance().getInt((short) 102);
            ConfigStore.getInstance().setInt((short) 102, stored + pendingCount);
            pendingCount = 0;
        }
    }

    static void flushNow() {
        flush();
    }
}
