/*
 * Maps the reply to a VerifyUserScene request onto that scene's callback using Integer results.
 * Success gives 0, failure gives the server's ret, and a missing or unparsable reply gives -1.
 * Once the request has been cancelled, replies, errors and updates are dropped without reaching
 * the callback.
 */
package unnamed;

final class VerifyUserCallback extends AsyncCallback {
    private final VerifyUserScene outer;

    VerifyUserCallback(VerifyUserScene outer) {
        this.outer = outer;
    }

    @Override // unnamed.AsyncCallback
    public final void onAdd(Object obj) {
        // The null-body check runs before the cancelled check, so a cancelled request with no body
        // still reports -1.
        if (VerifyUserScene.getRequest(this.outer).data == null) {
            LogWriter.error("MM.NetSceneVerifyUser", "response is null(buildCallBack).");
            this.outer.callback.onRemove(new Integer(-1));
            return;
        }
        if (VerifyUserScene.getRequest(this.outer).cancelled) {
            LogWriter.info("MM.NetSceneVerifyUser", "NetSceneVerifyUser been canceled");
            return;
        }
        LogWriter.debug("MM.NetSceneVerifyUser", "response onSuccess");
        byte[] responseData = VerifyUserScene.getRequest(this.outer).data;
        Envelope2 resp = null;
        try {
            resp = Envelope2.parseFrom(responseData);
            int ret = resp.getPayload().getRet();
            LogWriter.debug("MM.NetSceneVerifyUser", new StringBuffer().append("response ret = ").append(ret).toString());
            // Any non-zero ret, -44 included, reaches onRemove as that Integer. For example, ret 5
            // gives onRemove(5), while ret 0 gives onAdd(0).
            if (ret == -44) {
                this.outer.callback.onRemove(new Integer(-44));
            } else if (ret == 0) {
                this.outer.callback.onAdd(new Integer(0));
            } else {
                this.outer.callback.onRemove(new Integer(ret));
            }
        } catch (Exception e) {
            LogWriter.error("MM.NetSceneVerifyUser", new StringBuffer().append("parse VerifyUserResponse failed. ").append(e.toString()).toString());
            this.outer.callback.onRemove(new Integer(-1));
        }
    }

    @Override // unnamed.AsyncCallback
    public final void onRemove(Object obj) {
        // Errors that arrive after cancellation are swallowed, so the owner hears nothing more
        // from a request it abandoned.
        if (VerifyUserScene.getRequest(this.outer).cancelled) {
            LogWriter.info("MM.NetSceneVerifyUser", "NetSceneVerifyUser been canceled");
            return;
        }
        LogWriter.error("MM.NetSceneVerifyUser", "onError");
        this.outer.callback.onRemove(obj);
    }

    @Override // unnamed.AsyncCallback
    public final void onUpdate(Object obj) {
        if (VerifyUserScene.getRequest(this.outer).cancelled) {
            LogWriter.info("MM.NetSceneVerifyUser", "NetSceneVerifyUser been canceled");
        } else {
            this.outer.callback.onUpdate(obj);
        }
    }
}
