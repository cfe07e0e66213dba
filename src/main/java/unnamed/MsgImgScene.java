package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Downloads the full picture of an image message (getmsgimg, command 10) in chunks of 20 KB. Each
 * answer (a DetailedSummary: start = offset of the chunk, end = total length, extra = the bytes)
 * is appended to the record store named by sub-directory path 1 plus the message id, and the
 * next chunk is asked for until the picture is complete. MsgImgCallback deletes that store when a
 * download fails.
 */
public final class MsgImgScene extends NetScene {

    private static final int CHUNK = 20480;

    private final int msgId;
    private final String talker;
    private NetRequest request = null;
    private DetailedSummary detail = null;
    private int offset = 0;
    private int totalLen = 0;

    public MsgImgScene(int msgId, String talker) {
        this.msgId = msgId;
        this.talker = talker;
    }

    public final boolean send() {
        ImageRequest body = ImageRequest.create();
        body.setHeader(NetRequest.buildHead(0));
        body.setFromUser(AppUtils.fromString(talker));
        body.setToUser(AppUtils.fromString(ServiceLocator.getInstance().getSettings().getString((short) 0)));
        body.setMsgId(AppUtils.fromString(String.valueOf(msgId)));
        body.setTotalLen(totalLen);
        body.setOffset(offset);
        body.setChunkLen(CHUNK);
        request = new NetRequest();
        request.payload = body;
        request.cmdId = 10;
        request.callback = new MsgImgCallback(this);
        return NetSceneQueue.getInstance().send(request);
    }

    public final void cancel() {
        if (request != null) {
            request.cancelled = true;
            request.callback = null;
        }
    }

    static NetRequest getRequest(MsgImgScene scene) {
        return scene.request;
    }

    static int getMsgId(MsgImgScene scene) {
        return scene.msgId;
    }

    static void setDetail(MsgImgScene scene, DetailedSummary detail) {
        scene.detail = detail;
    }

    /**
     * Stores one answered chunk, then asks for the next one, or reports the finished picture
     * (onAdd with the last DetailedSummary). A refusal or a store error ends with onRemove.
     */
    static void handleDetail(MsgImgScene scene, DetailedSummary detail) {
        int ret = detail.getHeader().getRet();
        if (ret != 0) {
            scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
            return;
        }
        byte[] chunk = detail.getExtra() == null ? new byte[0] : detail.getExtra().getBuffer().toByteArray();
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(ServiceLocator.getInstance().getSubDirPath(1) + scene.msgId, true);
            store.addRecord(chunk, 0, chunk.length);
            store.closeRecordStore();
        } catch (Exception e) {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
            LogWriter.error("MicroMsg.NetSceneGetMsgImg", "save img err: " + e.toString());
            scene.callback.onRemove(new NetResult(-2, 0, "", scene.request.cmdId, null));
            return;
        }
        scene.offset = detail.getStart() + chunk.length;
        scene.totalLen = detail.getEnd();
        if (chunk.length == 0 || scene.offset >= scene.totalLen) {
            scene.callback.onAdd(scene.detail);
        } else {
            scene.callback.onUpdate(new Integer(scene.offset * 100 / scene.totalLen));
            scene.send();
        }
    }
}
