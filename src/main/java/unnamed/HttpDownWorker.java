/*
 * Runs as a worker thread that takes tasks from the head of the manager's queue, records them as
 * active, and downloads each under a 55-second timer that cancels the downloader. When the
 * downloader reports error -2 and a proxy address exists, it retries once over the other route
 * and, on success, switches the shared proxy flag for later downloads. Results, including null
 * data, are posted to EventCenter for delivery.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 下载工作器
 */
final class HttpDownWorker extends Thread {
    /** 是否正常运行中 */
    private boolean running = true;

    /** 下载器. */
    ImageDownloader downloader = new ImageDownloader();

    /** 计时器ID */
    private int timerId = 0;

    /** 已开启正在下载的 task. */
    Vector activeTasks = new Vector();

    /** 下载超时时间(毫秒) */
    private static final int DOWNLOAD_CANCEL_TIME_OUT = 55 * 1000;

    /** 取消下载超时任务. */
    private Runnable timeoutTask = new DownloadCancelTask(this);

    /**
     * Field initializers have already run before start, so run sees the downloader and timeout
     * task ready.
     */
    public HttpDownWorker(String name) {
        super(name);
        this.start();
    }

    /**
     * 停止下载 并且 释放对象
     */
    public final void shutdown() {
        // Cancelling the timer and downloader first aborts a transfer in progress; interrupt wakes
        // a thread blocked in wait so the loop sees running false.
        TaskScheduler.cancel(this.timerId);
        this.downloader.cancel();
        this.running = false;
        this.interrupt();
    }

    /**
     * 当前工作器是否包含有此url的链接
     * @param url
     * @return true 存在, false 不存在
     */
    public final boolean containsUrl(String url) {
        // A stopped worker reports no URLs, so its tasks do not block resubmission.
        if (!this.running) {
            return false;
        }

        boolean find = false;
        Enumeration e = this.activeTasks.elements();
        while (e.hasMoreElements()) {
            HttpDownTask task = (HttpDownTask) e.nextElement();
            if (task.url.equals(url)) {
                find = true;
                break;
            }
        }

        return find;
    }

    /**
     * {@link Thread#run()}
     */
    public final void run() {
        while (this.running) {
            HttpDownTask task = null;

            // 获取任务
            synchronized (HttpDownMgr.taskQueue) {
                if (HttpDownMgr.taskQueue.isEmpty()) {
                    try {
                        // After a wake-up or interrupt the loop restarts, rechecking running and
                        // the queue.
                        HttpDownMgr.taskQueue.wait(); // 阻塞线程
                    } catch (InterruptedException e) {
                    }
                    continue;
                }

                // 获取队列中的第一个任务
                task = (HttpDownTask) HttpDownMgr.taskQueue.elementAt(0);
                HttpDownMgr.taskQueue.removeElement(task);
                // Moving the task to activeTasks under the queue lock keeps it visible to the
                // manager's duplicate check throughout.
                this.activeTasks.addElement(task);
            }

            // 启动下载
            this.timerId = TaskScheduler.schedule(this.timeoutTask, DOWNLOAD_CANCEL_TIME_OUT);
            byte[] data = this.downloader.download(task.url, HttpDownMgr.useProxy ? HttpDownMgr.proxy : null);

            TaskScheduler.cancel(this.timerId);
            // A worker shut down during the download stops without delivering this result.
            if (!this.running) {
                break;
            }

            // 连接超时尝试使用服务器地址
            if (this.downloader.lastError == -2 && !StringUtil.isEmpty(HttpDownMgr.proxy)) {
                this.timerId = TaskScheduler.schedule(this.timeoutTask, DOWNLOAD_CANCEL_TIME_OUT);
                // Retry over whichever route was not just used; the flag changes only if the retry
                // returns data.
                if (!HttpDownMgr.useProxy) {
                    LogWriter.info("HttpDownMgr", "xxxxxxxxxxxxx http connect timeout try used proxy=" //$NON-NLS-1$ //$NON-NLS-2$
                            + HttpDownMgr.proxy);
                    data = this.downloader.download(task.url, HttpDownMgr.proxy); // 代理
                    if (data != null) {
                        HttpDownMgr.useProxy = true;
                        LogWriter.info("HttpDownMgr", //$NON-NLS-1$
                                "@@@@ http download switch proxy success=" //$NON-NLS-1$
                                + HttpDownMgr.proxy);
                    }
                } else {
                    LogWriter.info("HttpDownMgr", //$NON-NLS-1$
                            "xxxxxxxxxxxxx http connect timeout try used direct connect"); //$NON-NLS-1$
                    data = this.downloader.download(task.url, null);
                    if (data != null) {
                        HttpDownMgr.useProxy = false;
                        LogWriter.info("HttpDownMgr", //$NON-NLS-1$
                                "@@@@ http download switch to no proxy success"); //$NON-NLS-1$
                    }
                }
                TaskScheduler.cancel(this.timerId);
            }

            // 交付结果, 处理 HttpDownTask
            HttpDownResult result = new HttpDownResult(task, data);
            // ResultDeliveryTask removes the task from activeTasks before calling onComplete.
            EventCenter.postRunnable(new ResultDeliveryTask(this, result));
        }

        TaskScheduler.cancel(this.timerId);
    }
}
