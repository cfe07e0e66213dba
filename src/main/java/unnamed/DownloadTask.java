package unnamed;

final class DownloadTask implements Runnable {
    private final String url;
    private final MyInformationView owner;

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

    /**
     * Static accessor so DownloadCallback2 can reach the owner view.
     */
    static MyInformationView getOwner(DownloadTask task) {
        return task.owner;
    }
}
