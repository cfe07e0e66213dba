/*
 * Cancels the owning worker's current download when the scheduled timeout fires, ending a stalled
 * transfer.
 */
package unnamed;

/**
 * 取消超时下载任务
 */
final class DownloadCancelTask implements Runnable {
    private final HttpDownWorker worker;

    DownloadCancelTask(HttpDownWorker worker) {
        this.worker = worker;
    }

    public final void run() {
        this.worker.downloader.cancel();
    }
}
