/*
 * Uploads a byte array in slices, one network request per send() call. Each request carries the
 * user name from settings key 0, a per-upload session key, the current offset and the total
 * length. The slice starts at offset and holds at most chunkSize bytes. send() itself never moves
 * offset, so offset has to be advanced between calls to send the next slice. cancel() acts only on
 * the request built by the latest send().
 */
package unnamed;

public final class DataChunkScene extends NetScene {

    NetRequest request;
    byte[] data;
    private int mode;
    String userName;
    private String sessionKey;
    int offset;
    int totalLength;
    private int chunkSize;
    int maxChunks;
    int sentCount;

    public DataChunkScene(byte[] data, int bufSize) {
        request = null;
        this.data = null;
        mode = 1;
        userName = "";
        sessionKey = "";
        offset = 0;
        totalLength = 0;
        chunkSize = 0x4000;
        maxChunks = 26;
        sentCount = 0;
        this.data = data;
        mode = 1;
        userName = ServiceLocator.getInstance().getSettings().getString((short) 0);
        if (userName == null) {
            userName = "";
        }
        // The session key is an MD5 over the current time in milliseconds followed by the user
        // name, so uploads started at different moments get different keys.
        sessionKey = PhoneNumberUtil.md5((new StringBuffer()).append(System.currentTimeMillis()).append(userName).toString());
        totalLength = data.length;
        chunkSize = AppUtils.getNetworkBufferSize();
        // maxChunks scales inversely with the buffer size, so maxChunks × chunkSize stays at
        // 425984 bytes (13 × 32768 = 26 × 16384 = 52 × 8192); any other size keeps the default of
        // 26.
        switch (chunkSize) {
            case 32768:
                maxChunks = 13;
                break;

            case 16384:
                maxChunks = 26;
                break;

            case 8192:
                maxChunks = 52;
                break;

            default:
                break;
        }
    }

    public final void cancel() {
        request.cancelled = true;
        request.callback = null;
    }

    public final boolean send() {
        // With no stored user name nothing is queued and false is returned.
        if (!StringUtil.isEmpty(userName)) {

            Identity baseRequest = NetRequest.buildHead(0);
            ChunkRequest body = ChunkRequest.create();
            body.setBase(baseRequest);
            body.setUserName(userName);
            body.setSessionKey(sessionKey);
            body.setMode(mode);
            body.setOffset(offset);
            body.setTotalLength(totalLength);

            // Send at most one chunk from the current offset
            int size = chunkSize < totalLength - offset ? chunkSize : totalLength - offset;
            // Example: chunkSize 16384, totalLength 40000 and offset 32768 give a 7232-byte slice,
            // the tail of the data.
            byte abyte[] = new byte[size];
            System.arraycopy(data, offset, abyte, 0, size);
            body.setData(AppUtils.fromBytes(abyte));

            request = new NetRequest();
            request.payload = body;
            request.cmdId = 46;
            request.callback = new HeadImgUploadCallback(this);
            // Counts send attempts; it is incremented before the queue has accepted the request.
            sentCount++;
            return NetSceneQueue.getInstance().send(request);
        } else {
            return false;
        }
    }
}
