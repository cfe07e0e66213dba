package unnamed;

/**
 * Measures one span of the app's use (from login, or while the contact list loads): begin marks
 * the start, end logs the time passed since then and keeps the span (fields 15 and 16: its start
 * and end time) as a statistics record, which StatReportScene uploads when it is due.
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

    /** Logs and keeps the elapsed time; an end without a begin does nothing. */
    public final void end() {
        if (startTime < 0L) {
            return;
        }
        LogWriter.info("TimeReport", new StringBuffer(name).append(" ms:")
                .append(AppUtils.elapsedSince(startTime)).toString());
        StatReportScene.addReportItem(new Record2().setFieldFifteen(startTime).setFieldSixteen(System.currentTimeMillis()));
        startTime = -1L;
    }
}
