package unnamed;

final class DownloadTask implements Runnable {
    private final String url;
    private final MyInformationView owner;
    /** Set when the user gave up waiting; the result is then dropped. */
    boolean cancelled;

    DownloadTask(MyInformationView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * scaleImageFile does the work; its result arrives through DownloadCallback2.
     */
    public final void run() {
        AppUtils.scaleImageFile(url, 30720, new DownloadCallback2(this));
    }

    /** Drops the result of this task when it arrives. */
    final void cancel() {
        cancelled = true;
    }

    /**
     * Static accessor so DownloadCallback2 can reach the owner view.
     */
    static MyInformationView getOwner(DownloadTask task) {
        return task.owner;
    }
}
