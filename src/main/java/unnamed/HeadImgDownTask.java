/*
 * Finishes an avatar download taken from the HTTP queue: the tag holds the avatar name, recognised
 * image bytes are cached and announced by event 212, and an unrecognised format marks the name as
 * failed.
 */
package unnamed;

import java.util.Vector;

/**
 * 头像下载任务
 */
final class HeadImgDownTask extends HttpDownTask {
    HeadImgDownTask(String url, Object tag) {
        super(url, tag);
    }

    /**
     * {@link HttpDownTask#onComplete(HttpDownResult)}.
     */
    public final void onComplete(HttpDownResult result) {
        // The tag must be a String, or this cast throws.
        final String avatarName = (String) result.task.tag; // 头像名称

        // A failed download is only logged; the name is not put on the failed list here.
        if (result.data == null) {
            LogWriter.debug("HeadImgMgr", "http down headimg fail name=" //$NON-NLS-1$ //$NON-NLS-2$
                    + avatarName);
            return;
        }

        final ImageFormat fmt = AppUtils.detectImageFormat(result.data);
        if (fmt == ImageFormat.UNKNOWN) {
            LogWriter.debug("HeadImgMgr", "http down headimg format unknow =" //$NON-NLS-1$ //$NON-NLS-2$
                    + avatarName);
            AvatarCache.getFailedNames().addElement(avatarName); // 加入到下载失败的列表
        } else {
            LogWriter.debug("HeadImgMgr", "http down headimg success name=" //$NON-NLS-1$ //$NON-NLS-2$
                    + avatarName + ",len=" + result.data.length); //$NON-NLS-1$
            // If the cache refuses to store the data, no event is posted.
            if (!AvatarCache.save(avatarName, result.data)) {
                return;
            }
            // 下载完成
            final Vector vector = new Vector(1);
            vector.addElement(avatarName);
            EventCenter.postEvent(212, vector);
        }
    }
}
