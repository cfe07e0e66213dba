/*
 * Turns the reply to an UploadContactsScene request into calls on that scene's callback, posting
 * event 415 on success and 416 on a server error or transport failure. Failures arrive at onRemove
 * as a String when the reply is missing or unparsable, and as a NetResult when ret is non-zero, so
 * receivers must handle both types.
 */
package unnamed;

final class UploadContactsCallback extends AsyncCallback {
    private final UploadContactsScene outer;

    UploadContactsCallback(UploadContactsScene outer) {
        this.outer = outer;
    }

    @Override // unnamed.AsyncCallback
    public final void onAdd(Object obj) {
        // A missing reply body is reported as an error without posting event 416.
        if (UploadContactsScene.getRequest(this.outer).data == null) {
            LogWriter.error("MicroMsg.NetSceneUploadMContact", "response is null(buildCallBack).");
            this.outer.callback.onRemove("resp is null.");
            return;
        }
        byte[] responseData = UploadContactsScene.getRequest(this.outer).data;
        UploadContactsResponse uploadMContactResponse = null;
        try {
            uploadMContactResponse = UploadContactsResponse.parseFrom(responseData);
            int ret = uploadMContactResponse.getBaseResponse().getRet();
            if (ret != 0) {
                LogWriter.error("MicroMsg.NetSceneUploadMContact", "onSuccess : ret != 0");
                EventCenter.postEvent(416);
                // The NetResult carries errType -1, the server's ret as errCode and the request's
                // cmdId, which is 0 for this scene.
                this.outer.callback.onRemove(new NetResult(-1, ret, "", UploadContactsScene.getRequest(this.outer).cmdId, null));
                return;
            }
            LogWriter.info("MicroMsg.NetSceneUploadMContact", "onSuccess : ret = 0");
            EventCenter.postEvent(415);
            this.outer.callback.onAdd("");
            return;
        } catch (Exception e) {
            // A parse failure also skips event 416.
            LogWriter.error("MicroMsg.NetSceneUploadMContact", new StringBuffer().append("parse sendCard failed.").append(e.toString()).toString());
            this.outer.callback.onRemove("parse sendCard failed");
        }
    }

    @Override // unnamed.AsyncCallback
    public final void onRemove(Object obj) {
        LogWriter.error("MicroMsg.NetSceneUploadMContact", "onError");
        EventCenter.postEvent(416);
        this.outer.callback.onRemove(obj);
    }

    @Override // unnamed.AsyncCallback
    public final void onUpdate(Object obj) {
        this.outer.callback.onUpdate(obj);
    }
}
