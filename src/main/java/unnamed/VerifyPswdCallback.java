/*
 * Turns the reply to a VerifyPswdScene request into events and calls on that scene's callback.
 * With ret 0 it stores the reply's label in the static SetPwdScene.password, posts event 459 with
 * the parsed SyncManifest and calls onAdd(""). A non-zero ret or a transport error posts event
 * 458.
 */
package unnamed;

final class VerifyPswdCallback extends AsyncCallback {
    private final VerifyPswdScene outer;

    VerifyPswdCallback(VerifyPswdScene outer) {
        this.outer = outer;
    }

    @Override // unnamed.AsyncCallback
    public final void onAdd(Object obj) {
        // A missing body fails with a plain String and posts no event.
        if (VerifyPswdScene.getRequest(this.outer).data == null) {
            LogWriter.error("NetSceneVerifyPswd", "response is null(buildCallBack).");
            this.outer.callback.onRemove("resp is null.");
            return;
        }
        byte[] responseData = VerifyPswdScene.getRequest(this.outer).data;
        SyncManifest verifyPwdResponse = null;
        try {
            verifyPwdResponse = SyncManifest.parseFrom(responseData);
            int ret = verifyPwdResponse.getOrigin().getRet();
            if (ret != 0) {
                LogWriter.error("NetSceneVerifyPswd", new StringBuffer().append("onSuccess : ret = ").append(ret).toString());
                EventCenter.postEvent(458);
                this.outer.callback.onRemove(new NetResult(-1, ret, "", VerifyPswdScene.getRequest(this.outer).cmdId, null));
            } else {
                LogWriter.info("NetSceneVerifyPswd", "onSuccess : ret = 0");
                // The label is stored before the event and onAdd, so listeners of event 459
                // already see the new SetPwdScene.password.
                SetPwdScene.password = verifyPwdResponse.getLabel();
                EventCenter.postEvent(459, verifyPwdResponse);
                this.outer.callback.onAdd("");
            }
        } catch (Exception e) {
            LogWriter.error("NetSceneVerifyPswd", new StringBuffer().append("verify Pswd failed. ").append(e.toString()).toString());
            // A parse failure yields errCode -800000 with cmdId 182 and, like a non-zero ret,
            // posts event 458.
            EventCenter.postEvent(458);
            this.outer.callback.onRemove(new NetResult(-1, -800000, "", VerifyPswdScene.getRequest(this.outer).cmdId, null));
        }
    }

    @Override // unnamed.AsyncCallback
    public final void onRemove(Object obj) {
        LogWriter.error("NetSceneVerifyPswd", "onError");
        EventCenter.postEvent(458);
        this.outer.callback.onRemove(obj);
    }

    @Override // unnamed.AsyncCallback
    public final void onUpdate(Object obj) {
        this.outer.callback.onUpdate(obj);
    }
}
