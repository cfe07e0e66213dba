/*
 * Receives network events for one NetSceneDownloadVoice and turns them into calls on that scene. A
 * finished request's bytes are parsed and handed to dealWithResp, and progress data is forwarded.
 * Errors flush partial data before failure is reported.
 */
package unnamed;

final class DownloadVoiceCallback extends AsyncCallback {
    private final NetSceneDownloadVoice owner;

    DownloadVoiceCallback(NetSceneDownloadVoice owner) {
        this.owner = owner;
    }

    /**
     * Parses the raw reply stored on the request. A parse exception or a missing base response
     * saves the collected bytes and reports -2, -800000.
     */
    public final void onAdd(Object data) {
        byte[] responseBody = NetSceneDownloadVoice.getRequest(owner).data;
        DownloadVoiceResponse resp = null;
        try {
            LogWriter.info("MicroMsg.NetSceneDownloadVoice", "onSuccess entry");
            resp = DownloadVoiceResponse.parseFrom(responseBody);
            if (resp.getBaseResponse() == null) {
                NetSceneDownloadVoice.saveVoice(owner);
                NetSceneDownloadVoice.getCallback(owner).onRemove(new NetResult(-2, -800000, "", NetSceneDownloadVoice.getRequest(owner).cmdId, null));
                LogWriter.error("MicroMsg.NetSceneDownloadVoice", "DownloadVoiceResponse resp == null");
            } else {
                NetSceneDownloadVoice.printResponse(owner, resp);
                NetSceneDownloadVoice.dealWithResp(owner, resp);
            }
        } catch (Exception e) {
            NetSceneDownloadVoice.saveVoice(owner);
            NetSceneDownloadVoice.getCallbackOnError(owner).onRemove(new NetResult(-2, -800000, "", NetSceneDownloadVoice.getRequest(owner).cmdId, null));
            LogWriter.error("MicroMsg.NetSceneDownloadVoice", new StringBuffer("DownloadVoiceResponse err: ").append(e.toString()).toString());
        }
    }

    /**
     * Passes progress data straight to the scene's own callback.
     */
    public final void onUpdate(Object data) {
        NetSceneDownloadVoice.getCallbackOnData(owner).onUpdate(data);
    }

    /**
     * Network error path: saves any collected voice bytes and reports -2 with code 0.
     */
    public final void onRemove(Object data) {
        NetSceneDownloadVoice.saveVoice(owner);
        NetSceneDownloadVoice.getCallbackOnCancel(owner).onRemove(new NetResult(-2, 0, "", NetSceneDownloadVoice.getRequest(owner).cmdId, null));
        LogWriter.error("MicroMsg.NetSceneDownloadVoice", "onError");
    }
}
