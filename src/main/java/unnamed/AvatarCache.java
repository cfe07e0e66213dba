/*
 * Avatars of users and rooms: the images ChatService keeps per username, decoded once and held
 * in memory, and the queue of names whose avatars are still to be fetched from the server
 * (batchgetheadimg, a batch at a time). A saved avatar is announced as event 212 with the names.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class AvatarCache {

    private static final Hashtable images = new Hashtable();
    private static final Vector pendingNames = new Vector();
    private static final Vector failedNames = new Vector();
    private static boolean downloading;

    private AvatarCache() {
    }

    /** The avatar of username, fitted to the 46 px avatar slot, or null when none is stored. */
    public static Image2 getAvatar(String username) {
        if (StringUtil.isEmpty(username)) {
            return null;
        }
        Image2 img = (Image2) images.get(username);
        if (img == null) {
            byte[] data = loadAvatar(username);
            if (data != null && (img = Image2.decode(data, 0, data.length)) != null) {
                images.put(username, img = img.getWidth() > 46 || img.getHeight() > 46 ? img.scale(46, 46) : img);
            }
        }
        return img;
    }

    /** Drops the avatars held in memory and the fetch queues (at logout, before another account). */
    public static synchronized void clear() {
        images.clear();
        pendingNames.removeAllElements();
        failedNames.removeAllElements();
    }

    /** Flag of load: when no avatar is stored, queue a fetch from the server. */
    public static final int FETCH = 16;

    /**
     * The avatar of key (a username), as getAvatar; with FETCH in flags a missing one is queued
     * for a fetch (requestAvatar) unless a fetch found none since its last contact record, and
     * null comes back meanwhile. url, where the picture is served, is not needed: avatars are
     * fetched and stored by name.
     */
    public static Image2 load(String key, String url, int flags) {
        Image2 img = getAvatar(key);
        if (img == null && (flags & FETCH) != 0 && !failedNames.contains(key)) {
            requestAvatar(key);
        }
        return img;
    }

    /** As load(key, url, flags), fetching a missing avatar when fetch is true. */
    public static Image2 load(String key, String url, boolean fetch) {
        return load(key, url, fetch ? FETCH : 0);
    }

    public static Image2 load(String key, boolean fetch) {
        return load(key, null, fetch ? FETCH : 0);
    }

    /** The file the high-definition avatar of username is saved in. */
    public static String getCachePath(String username) {
        return ServiceHolder.getChatService().getHdImgPath(username);
    }

    /** The stored avatar bytes of username, or null. */
    public static byte[] loadAvatar(String username) {
        return ServiceHolder.getChatService().getHeadImg(username);
    }

    /** Whether the high-definition avatar of username is saved (getCachePath). */
    public static boolean isCached(String username) {
        return FileStore.fileExists(getCachePath(username));
    }

    /** Stores username's avatar and announces it; false when data is no image. */
    public static boolean save(String username, byte[] data) {
        if (StringUtil.isEmpty(username) || data == null) {
            return false;
        }
        ServiceHolder.getChatService().saveHeadImg(username, data);
        images.remove(username);
        Vector names = new Vector(1);
        names.addElement(username);
        EventCenter.postEvent(212, names);
        return true;
    }

    /** Forgets the avatar held in memory, so the next getAvatar reads the stored one again. */
    public static void remove(String username) {
        if (username != null) {
            images.remove(username);
        }
    }

    /** Queues username for a fetch from the server and starts one unless a fetch runs. */
    public static synchronized void requestAvatar(String username) {
        if (StringUtil.isEmpty(username) || pendingNames.contains(username)) {
            return;
        }
        pendingNames.addElement(username);
        if (!downloading) {
            downloadNext();
        }
    }

    /** Sends the queued names in one batch; HeadImgNotifyTask continues or ends the run. */
    public static synchronized void downloadNext() {
        if (pendingNames.isEmpty()) {
            downloading = false;
            return;
        }
        Vector batch = new Vector();
        Vector asked = new Vector();
        while (!pendingNames.isEmpty() && batch.size() < 10) {
            batch.addElement(pendingNames.elementAt(0));
            asked.addElement(pendingNames.elementAt(0));
            pendingNames.removeElementAt(0);
        }
        BatchGetHeadImgScene scene = new BatchGetHeadImgScene(batch);
        scene.setCallback(new HeadImgNotifyTask(asked));
        downloading = scene.send();
    }

    public static synchronized void setDownloading(boolean value) {
        downloading = value;
    }

    public static Vector getPendingNames() {
        return pendingNames;
    }

    public static Vector getFailedNames() {
        return failedNames;
    }

    /** Fetches the high-definition avatar of username; listener gets the bytes. */
    public static void download(String username, DownloadCallback3 listener) {
        NetSceneDownloadHDHeadImg scene = new NetSceneDownloadHDHeadImg();
        scene.setCallback(new HdHeadImgDownTask(listener, username));
        if (!scene.downloadHeadImg(username, 1)) {
            listener.onResult(-1, null);
        }
    }
}
