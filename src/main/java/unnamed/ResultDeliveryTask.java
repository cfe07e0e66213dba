/*
 * Removes the task from the worker's active set before onComplete, so a callback resubmitting the
 * same URL is not refused as a duplicate.
 */
package unnamed;

/**
 * 交付下载结果任务
 */
final class ResultDeliveryTask implements Runnable {
    private final HttpDownWorker worker;

    private final HttpDownResult result;

    ResultDeliveryTask(HttpDownWorker worker, HttpDownResult result) {
        this.worker = worker;
        this.result = result;
    }

    public final void run() {
        this.worker.activeTasks.removeElement(this.result.task);
        this.result.task.onComplete(this.result);
    }
}
