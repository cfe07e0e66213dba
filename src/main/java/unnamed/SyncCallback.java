/*
 * Handles the reply to a sync request. A matching good reply is parsed, and its command list is
 * handed to a SyncContinueTask posted through EventCenter. That task later calls
 * dealWithNewSyncResp, which stores the new sync key and then either starts another round or
 * reports the end. The shared sync state is set running while a good reply is processed. Parse
 * errors, bad return codes and exceptions clear it, and so does onError while logged in. Those
 * failures are also passed to the SyncTask's callback.
 */
package unnamed;

final class SyncCallback extends AsyncCallback {

    private final SyncTask session;

    SyncCallback(SyncTask session) {
        this.session = session;
    }

    public final void onSuccess(Object result) {
        if (SyncTask.getRequest(session) == null || result == null) {
            return;
        }
        // Replies for another sequence id, or arriving after logout, are dropped without telling
        // the SyncTask callback.
        if (!(SyncTask.getRequest(session).seqId == ((NetRequest) result).seqId)
                || !AccountMgr.isLoggedIn()) {
            return;
        }
        try {
            LogWriter.info("NetSceneSync", "new sync success, rr.seqID:" + SyncTask.getRequest(session).seqId);
            if (SyncTask.getRequest(session).data == null) {
                ServiceLocator.getInstance().getSyncState().setRunning(false);
                session.callback.onError(result);
                return;
            }
            SyncResp resp = SyncResp.parseFrom(SyncTask.getRequest(session).data);
            // With the buffer cleared, a second onSuccess for the same request takes the null-data
            // branch above and reports an error instead of parsing the reply again.
            SyncTask.getRequest(session).data = null;
            if (resp.getRetCode() != 0) {
                ServiceLocator.getInstance().getSyncState().setRunning(false);
                session.callback.onError(result);
                return;
            }
            ServiceLocator.getInstance().getSyncState().setRunning(true);
            ContactList2 cmdList = resp.getCmdList().getItems();
            EventCenter.postRunnable(new SyncContinueTask(this, cmdList, resp));
        } catch (Exception e) {
            e.printStackTrace();
            ServiceLocator.getInstance().getSyncState().setRunning(false);
            session.callback.onError(result);
        }
    }

    public final void onError(Object errorData) {
        LogWriter.error("NetSceneSync", "sync error");
        session.callback.onError(errorData);
        if (AccountMgr.isLoggedIn()) {
            ServiceLocator.getInstance().getSyncState().setRunning(false);
        }
    }

    SyncCallback(SyncTask session, byte b) {
        this(session);
    }

    static SyncTask getSession(SyncCallback cb) {
        return cb.session;
    }

    static void dealWithNewSyncResp(SyncCallback cb, Object resp, Object result) {
        SyncResp syncResp = (SyncResp) resp;
        Object syncResult = result;
        // The stored key under settings 24 is merged with the cookie from the reply, and the
        // result is written back under profile key 24.
        byte[] deviceId = ServiceLocator.getInstance().getSettings().getBytes((short) 24);
        byte[] cookieData = syncResp.getCookie().getBuffer().toByteArray();
        byte[] filteredCookie = SyncTask.mergeKeyBuf(deviceId, cookieData);
        SyncTask.getProfile(cb.session).set(
                (short) 24, filteredCookie);

        // While checkSyncLoop reports more data, another round starts with the reply's continue
        // flag and the SyncTask callback is not told yet. Only the final round reports success,
        // and it passes the SyncContinueTask as the result.
        if (SyncTask.checkSyncLoop(cb.session, syncResp)) {
            LogWriter.debug("NetSceneSync", "newSyncContinue syncCount:"
                    + SyncTask.getSyncCount(cb.session));

            SyncTask.resumeSync(cb.session, syncResp.getContinueFlag());
            return;
        }

        LogWriter.debug("NetSceneSync", "doSceneCallback.dealWithNewSyncResp: sync end");
        cb.session.callback.onSuccess(syncResult);
    }
}
