/*
 * Interprets the reply to a sync check and starts a full sync when the continue flag asks for one.
 * It reports to the scene's callback a NetResult tagged with the request's command id: code 0
 * after a parsed reply, or -2 when parsing yields null or the request fails.
 */
package unnamed;

final class SyncCheckCallback extends AsyncCallback {

    private final SyncCheckScene scene;

    SyncCheckCallback(SyncCheckScene scene) {
        this.scene = scene;
    }

    public final void onSuccess(Object data) {
        byte[] bytes = SyncCheckScene.getRequest(scene).data;
        SyncCheckResp resp = SyncCheckResp.parseFrom(bytes);
        if (resp == null) {
            LogWriter.error("MicroMsg.NetSceneSynCheck",
                    "SyncCheck Success but parse response failed"
                    + SyncCheckScene.getRequest(scene).seqId + " resp == null");
            scene.callback.onError(new NetResult(-2, 0, "",
                    SyncCheckScene.getRequest(scene).cmdId, null));
            return;
        }
        long continueFlag = resp.getContinueFlag();
        LogWriter.debug("MicroMsg.NetSceneSynCheck",
                "seqId:" + SyncCheckScene.getRequest(scene).seqId + " " + resp);
        LogWriter.debug(
                "MicroMsg.NetSceneSynCheck",
                "new sync check success, continueFlag =  " + continueFlag);

        // Only the low three bits of the continue flag start a sync, e.g. 0x5 does and 0x8 does
        // not. This happens only for a logged-in account that needs no initial sync.
        if (AccountMgr.isLoggedIn() && !SyncManager.needsInit()
                && ((continueFlag & 7L) != 0)) {

            LogWriter.emptyHook2();
            App.getInstance().getSyncManager().startSync(3);
        }
        scene.callback.onSuccess(new NetResult(0, 0, "", SyncCheckScene.getRequest(scene).cmdId, null));
        LogWriter.info("MicroMsg.NetSceneSynCheck", "onSuccess : ret = 0");
    }

    public final void onError(Object data) {
        scene.callback.onError(new NetResult(-2,
                0, "", SyncCheckScene.getRequest(scene).cmdId, null));
        LogWriter.error("MicroMsg.NetSceneSynCheck", "onError");
    }

    public final void onProgress(Object obj) {
        scene.callback.onProgress(obj);
    }
}
