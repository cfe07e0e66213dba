/*
 * Sends a sync check carrying the stored sync key (settings key 24) and two values built from that
 * key's length and the uid (config key 1). SyncCheckCallback handles the reply.
 */
package unnamed;

public final class SyncCheckScene extends NetScene {

    private NetRequest request;

    public SyncCheckScene() {
        request = null;
    }

    public final void cancel() {
        request.cancelled = true;
        request.callback = null;
    }

    public final boolean send() {
        int uid = ConfigStore.getInstance().getInt(
                (short) 1);

        byte[] key = ServiceLocator.getInstance().getSettings().getBytes(
                (short) 24);

        // Both check keys mix the uid with the sync key length
        int keyALen = key.length;
        // Each value puts the low 13 bits of one input into bits 19 and up, and bits 13 and up of
        // the other into the low 19 bits. E.g. length 20 and uid 8192 give keyA = constant ^
        // 0xA00001, while 8192 << 19 overflows to 0, so keyB is the constant itself.
        int keyA = 0x5601f281 ^ (keyALen << 19 | (uid >> 13 & 524287));
        int keyB = 0x5601f281 ^ (uid << 19 | (keyALen >> 13 & 524287));
        SyncCheckRequest body = new SyncCheckRequest();
        body.setKeyA(keyA);
        body.setKeyB(keyB);
        body.setBody(Annotation.create().setLength(key.length)
                .setData(ByteString.wrap(key)));
        request = new NetRequest();
        request.payload = body;
        request.cmdId = 25;
        request.callback = new SyncCheckCallback(this);
        return NetSceneQueue.getInstance().send(request);
    }

    static NetRequest getRequest(SyncCheckScene scene) {
        return scene.request;
    }
}
