package unnamed;

/**
 * Measures one span of the app's use (from login, or while the contact list loads): begin marks
 * the start, end logs the time passed since then.
 */
public final class TimeReport {

    private final String name;
    private long startTime = -1L;

    public TimeReport(String name) {
        this.name = name;
    }

    public final void begin() {
        startTime = System.currentTimeMillis();
    }

    /** Logs the elapsed time; an end without a begin logs nothing. */
    public final void end() {
        if (startTime < 0L) {
            return;
        }
        LogWriter.info("TimeReport", new StringBuffer(name).append(" ms:")
                .append(AppUtils.elapsedSince(startTime)).toString());
        startTime = -1L;
    }
}
