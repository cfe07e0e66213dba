/*
 * Handles an asynchronous high-definition avatar download: recognised image bytes are saved under
 * the URL and handed to the listener with code 0, while an unrecognised format or an error yields
 * -1 and null.
 */
package unnamed;

/**
 * 超清图片下载任务
 */
final class HdHeadImgDownTask extends AsyncCallback {
    private final DownloadCallback3 listener; // 下载回调监听器

    private final String url;

    HdHeadImgDownTask(DownloadCallback3 listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    /**
     * {@link AsyncCallback#onSuccess(Object)}.
     */
    public final void onSuccess(Object result) {
        // A result that is not a byte array leaves the listener uncalled.
        if (result instanceof byte[]) {
            byte[] data = (byte[]) result;
            final ImageFormat fmt = AppUtils.detectImageFormat(data);
            if (fmt == ImageFormat.UNKNOWN) {
                this.listener.onResult(-1, null);
                return;
            }

            LogWriter.debug("HeadImgMgr", "hd headimg down success len=" + data.length); //$NON-NLS-1$
            // Saving happens before the callback, so the listener sees the image already stored.
            ServiceHolder.getChatService().saveHdHeadImg(url, data);
            this.listener.onResult(0, data);
        }
    }

    public final void onError(Object e) {
        this.listener.onResult(-1, null);
    }
}
