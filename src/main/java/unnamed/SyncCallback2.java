/*
 * Completes a sync started by SyncManager.doSync. Success counts the sync, clears syncBusy, resets
 * the status to 0 and posts event 316. Failure sets the status to 2 and posts 316 only when config
 * key 206 is 1. Progress goes to the callback given to syncWithCallback, when one is set.
 */
package unnamed;

/**
 * Receives sync completion callbacks and updates global sync state.
 */
final class SyncCallback2 extends AsyncCallback {
    private final SyncManager owner;

    SyncCallback2(SyncManager owner) {
        this.owner = owner;
    }

    public final void onSuccess(Object result) {
        ++SyncManager.syncCount;
        SyncManager.syncBusy = false;
        SyncManager.setSyncStatus(0);
        new StringBuffer().append("newsync end... status = ").append(SyncManager.getSyncStatus()).toString();
        LogWriter.emptyHook2();
        EventCenter.postEvent(316);
    }

    public final void onError(Object result) {
        // syncBusy and syncCount are left unchanged on error.
        SyncManager.setSyncStatus(2);
        new StringBuffer().append("newsync end... status = ").append(SyncManager.getSyncStatus()).toString();
        LogWriter.emptyHook2();
        if (ConfigStore.getInstance().getInt((short) 206) == 1) {
            EventCenter.postEvent(316);
        }
    }

    public final void onProgress(Object result) {
        if (SyncManager.getCallback(this.owner) != null) {
            SyncManager.getCallback(this.owner).onProgress(result);
        }
    }
}
