package unnamed;

/**
 * 下载回调接口 应用层使用
 */
public interface DownloadCallback3 {
    /**
     * 下载回调函数
     * @param errorCode 错误码
     * @param data 结果数据
     */
    void onResult(int errorCode, byte[] data);
}
