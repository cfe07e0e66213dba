package unnamed;

import java.util.Vector;

/**
 * 头像下载通知任务
 */
final class HeadImgNotifyTask extends AsyncCallback {
    /**
     * {@link AsyncCallback#onSuccess(Object)}.
     */
    public final void onSuccess(Object result) {
        if (!(result instanceof Vector)) {
            return;
        }

        EventCenter.postEvent(212, (Vector) result);
        // Either continues with the next pending name or clears the downloading flag; a failure
        // always clears it.
        if (AvatarCache.getPendingNames().size() > 0) {
            AvatarCache.downloadNext(); // 下载下一个
        } else {
            AvatarCache.setDownloading(false);
        }
    }

    /**
     * {@link AsyncCallback#onError(Object)}.
     */
    public final void onError(Object e) {
        AvatarCache.setDownloading(false);
    }
}
