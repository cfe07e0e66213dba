/*
 * Runs the second half of a sync reply after SyncCallback has posted it. It applies the command
 * list through the SyncTask's SyncCmdHandler. Then, unless the request's callback has been cleared
 * meanwhile, it passes the reply to dealWithNewSyncResp with itself as the result.
 */
package unnamed;

final class SyncContinueTask implements Runnable {

    private final ContactList2 msgList;
    private final SyncResp syncResp;
    private final SyncCallback callback;

    SyncContinueTask(SyncCallback cb, ContactList2 list, SyncResp resp) {
        callback = cb;
        msgList = list;
        syncResp = resp;
    }

    public final void run() {
        SyncTask session = SyncCallback.getSession(callback);
        SyncCmdHandler cmdHandler = SyncTask.getCmdHandler(session);
        cmdHandler.handleCmdList(msgList);

        if (SyncTask.getRequest(SyncCallback.getSession(callback)).callback == null) {
            return;
        }
        SyncCallback.dealWithNewSyncResp(callback, syncResp, this);
    }
}
