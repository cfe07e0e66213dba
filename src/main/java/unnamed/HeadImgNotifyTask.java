package unnamed;

import java.util.Vector;

/**
 * 头像下载通知任务
 */
final class HeadImgNotifyTask extends AsyncCallback {
    /**
     * The names asked for: one the answer leaves out has no avatar and is not asked for again
     * until a contact record for it comes (SyncCmdHandler).
     */
    private final Vector asked;

    HeadImgNotifyTask(Vector asked) {
        this.asked = asked;
    }

    /**
     * {@link AsyncCallback#onSuccess(Object)}.
     */
    public final void onSuccess(Object result) {
        if (!(result instanceof Vector)) {
            return;
        }

        for (int i = 0; i < asked.size(); i++) {
            // A name asked for twice is kept once, so the contact record's removal clears it.
            if (!((Vector) result).contains(asked.elementAt(i)) && !AvatarCache.getFailedNames().contains(asked.elementAt(i))) {
                AvatarCache.getFailedNames().addElement(asked.elementAt(i));
            }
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
