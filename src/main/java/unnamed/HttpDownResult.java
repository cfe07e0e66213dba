/*
 * Pairs a finished task with its downloaded bytes; data is null when the download returned
 * nothing.
 */
package unnamed;

/**
 * http下载结果类
 */
public final class HttpDownResult {
    /** 任务 */
    public HttpDownTask task;

    /** 数据. */
    public byte[] data;

    public HttpDownResult(HttpDownTask task, byte[] data) {
        this.task = task;
        this.data = data;
    }
}
