/*
 * Stores serialized image-message info records in a record store under the account root's "I/"
 * directory, keyed by the message's msgSvrId. Each operation first calls create on table "i" and
 * returns -1, null or false if that fails. Inserted records get the next id after the store's
 * maximum, and that id is written into the record itself. A static helper derives the image file
 * name from a message id pair.
 */
package unnamed;

/**
 * 图片消息的信息表
 */
public final class ImgInfoStorage {
    /**
     * Opened by exists, which ServiceLocator.setUin calls with the account root.
     */
    public RecordStorageBase db = null;

    ImgInfoStorage() {
        this.db = new RmsStorage();
    }

    public final synchronized boolean exists(String root) {
        (new StringBuffer()).append(root).append("I/").toString();
        return this.db.open(root + "I/");
    }

    public final synchronized int insertImgInfo(ImgInfo info) {
        if (info == null) {
            return -1;
        } else if (!this.db.create("i", (short) 300, (short) 100)) {
            return -1;
        } else {
            byte[] data = null;
            // Example: if the highest id is 9, the new record gets 10, which is set on info before
            // toBytes so the bytes carry it.
            int id = this.db.getMaxId() + 1;

            try {
                info.setId(id);
                data = info.toBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data == null) {
                return -1;
            } else {
                // Keyed by msgSvrId, the same key getImgInfoByMsgSvrId uses to find the record.
                boolean added = this.db.addRecord(info.getMsgSvrId(), data, (short) -1);
                if (!added) {
                    LogWriter.error("MicroMsg.ImgInfoStorage", (new StringBuffer("insert : fail, infoId = ")).append(id).append(", msgSvrId = ").append(info.getMsgSvrId()).toString());
                    return -1;
                } else {
                    LogWriter.info("MicroMsg.ImgInfoStorage", (new StringBuffer("insert : success, infoId = ")).append(id).append(", msgSvrId = ").append(info.getMsgSvrId()).toString());
                    return id;
                }
            }
        }
    }

    /**
     * A parse exception leaves info null, so it is logged and returned exactly like a missing
     * record.
     */
    public final synchronized ImgInfo getImgInfoByMsgSvrId(int msgSvrId) {
        ImgInfo info = null;
        if (!this.db.create("i", (short) 300, (short) 100)) {
            return null;
        } else {
            try {
                byte[] data = this.db.getByKey(msgSvrId);
                if (data != null) {
                    info = ImgInfo.parseFrom(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (info == null) {
                LogWriter.warn("MicroMsg.ImgInfoStorage", (new StringBuffer("getImgInfoByMsgSvrId : fail, msgSvrId = ")).append(msgSvrId).toString());
                return null;
            } else {
                LogWriter.info("MicroMsg.ImgInfoStorage", (new StringBuffer("getImgInfoByMsgSvrId : success, msgSvrId = ")).append(msgSvrId).toString());
                return info;
            }
        }
    }

    /**
     * Takes the record id returned by insertImgInfo, not the msgSvrId key.
     */
    public final synchronized boolean deleteImgInfo(int id) {
        if (!this.db.create("i", (short) 300, (short) 100)) {
            return false;
        } else {
            return this.db.deleteById(id);
        }
    }

    /**
     * Example: msgId "m1" with msgSvrId 7 makes the key "m17"; the name is that string's hashCode
     * in hex plus ".png".
     */
    public static String getImgFileName(String msgId, int msgSvrId) {
        String key = (new StringBuffer()).append(msgId).append(msgSvrId).toString();
        return (new StringBuffer()).append(Integer.toHexString(key.hashCode())).append(".png").toString();
    }
}
