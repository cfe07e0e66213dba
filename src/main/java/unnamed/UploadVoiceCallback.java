/*
 * Receives network events for one NetSceneUploadVoice. A finished request's bytes are parsed and
 * passed to dealWithResp. A parse or network failure marks the voice as errored and reports -2,
 * -800000.
 */
package unnamed;

final class UploadVoiceCallback extends AsyncCallback {
    private final NetSceneUploadVoice owner;

    UploadVoiceCallback(NetSceneUploadVoice owner) {
        this.owner = owner;
    }

    /**
     * The reply bytes are read from the request the scene queued. A missing location section is
     * handled like a parse failure.
     */
    public final void onAdd(Object data) {
        LogWriter.info("MicroMsg.NetSceneUploadVoice", "Net CallBack : onSuccess");
        byte[] responseBody = NetSceneUploadVoice.getRequest(owner).data;
        ServiceResponse resp = null;

        try {
            resp = ServiceResponse.parseFrom(responseBody);
            if (resp.getLocation() == null) {
                LogWriter.error("MicroMsg.NetSceneUploadVoice", "resp == null");
                ByteWriter.markVoiceError(NetSceneUploadVoice.getFileName(owner));
                NetSceneUploadVoice.getCallback(owner).onRemove(new NetResult(-2, -800000, "", NetSceneUploadVoice.getRequest(owner).cmdId, null));
            } else {
                NetSceneUploadVoice.dealWithResp(owner, resp);
            }
        } catch (Exception e) {
            LogWriter.error("MicroMsg.NetSceneUploadVoice", new StringBuffer("UploadVoiceResponse err :").append(e.toString()).toString());
            ByteWriter.markVoiceError(NetSceneUploadVoice.getFileName(owner));
            NetSceneUploadVoice.getCallbackOnError(owner).onRemove(new NetResult(-2, -800000, "", NetSceneUploadVoice.getRequest(owner).cmdId, null));
        }
    }

    /**
     * Progress updates are ignored for uploads.
     */
    public final void onUpdate(Object data) {
    }

    /**
     * Unlike the download path, no partial data is kept. The error is reported with the same codes
     * as a bad reply.
     */
    public final void onRemove(Object data) {
        LogWriter.error("MicroMsg.NetSceneUploadVoice", "Net CallBack : onError");
        ByteWriter.markVoiceError(NetSceneUploadVoice.getFileName(owner));
        NetSceneUploadVoice.getCallbackOnCancel(owner).onRemove(new NetResult(-2, -800000, "", NetSceneUploadVoice.getRequest(owner).cmdId, null));
    }
}
