/*
 * Base for queued downloads: url is the duplicate-check key, and tag rides along unchanged to
 * onComplete.
 */
package unnamed;

/**
 * http下载任务类
 */
public abstract class HttpDownTask {
    /** 下载地址 */
    public String url;

    /** 标签. */
    public Object tag;

    public HttpDownTask(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }

    /**
     * 下载完成
     */
    public abstract void onComplete(HttpDownResult result);
}
