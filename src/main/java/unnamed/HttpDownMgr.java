/*
 * Queues HTTP download tasks for a single background worker thread. Submission rejects null tasks,
 * non-http URLs and URLs already queued or being downloaded, trims the queue, adds the task and
 * wakes the worker through notifyAll on the queue, the same lock under which workers take tasks.
 * Workers read the proxy address and flip useProxy after a fallback route succeeds.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * http下载管理类
 */
public final class HttpDownMgr {
    /** 任务队列. */
    static final Vector taskQueue = new Vector();

    /** 存储已经开启的 */
    private static Vector workers = new Vector(5);

    /** 代理地址 */
    static final String proxy;

    /** true=代理 false=非代理 */
    static boolean useProxy;
    static {
        // The server address doubles as the proxy; downloads start on the direct route.
        proxy = HttpEngine.getServerAddress();
        useProxy = false;
    }

    /**
     * 提交任务
     * @param task
     * @param isBlock true 插入到队列头部, false 追加到队列尾部
     * @return true 任务提交成功, false 任务未提交或已提交
     */
    public static boolean add(HttpDownTask task, boolean isBlock) {
        return enqueue(task, isBlock);
    }

    /**
     * 插入一个请求任务
     * @param task
     * @param isBlock true 插入到队列头部, false 追加到队列尾部
     * @return true=插入成功 false=插入失败
     */
    private static boolean enqueue(HttpDownTask task, boolean isBlock) {
        if (task == null) {
            return false;
        }

        // The "http" prefix check also admits https URLs.
        if (StringUtil.isEmpty(task.url) || !task.url.startsWith("http")) { //$NON-NLS-1$
            return false;
        }

        // Both duplicate checks and the insert run under the queue lock, so two callers cannot add
        // the same URL at once.
        synchronized (taskQueue) {
            boolean exist = false;

            // 是否已经存在
            final String url = task.url;
            {
                Enumeration e = taskQueue.elements();
                HttpDownTask element;
                while (e.hasMoreElements()) {
                    element = (HttpDownTask) e.nextElement();
                    if (element.url.equals(url)) {
                        exist = true;
                        break;
                    }
                }
            }

            if (!exist) {
                // 检查当前执行
                Enumeration e = workers.elements();
                while (e.hasMoreElements()) {
                    HttpDownWorker worker = (HttpDownWorker) e.nextElement();
                    if (worker.containsUrl(url)) { // 任务已经存在
                        exist = true;
                        break;
                    }
                }
            }

            if (exist) { // 已经存在
                return false;
            }

            // 控制队列中的任务为20个
            if (taskQueue.size() > 20) {
                // Oldest head entries are dropped before inserting, so the queue can reach 21:
                // with 22 queued, two are removed, then the new task makes 21.
                while (taskQueue.size() > 20) {
                    taskQueue.removeElementAt(0);
                }
            }

            if (isBlock) {
                taskQueue.insertElementAt(task, 0);
            } else {
                taskQueue.addElement(task);
            }

            // 检查线程数
            if (workers.size() != 1) {
                // With no worker, one named httpDownTask_0 is started; any workers beyond one are
                // shut down from the front.
                if (workers.size() <= 0) { // 启动线程
                    workers.addElement(new HttpDownWorker("httpDownTask_" + workers.size())); //$NON-NLS-1$
                } else if (workers.size() > 1) { // 关闭线程
                    while (workers.size() > 1) {
                        HttpDownWorker worker = (HttpDownWorker) workers.elementAt(0);
                        worker.shutdown();
                        workers.removeElementAt(0);
                    }
                }
            }

            taskQueue.notifyAll();
        }
        return true;
    }
}
