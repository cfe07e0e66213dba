/*
 * Starts server sync tasks and holds the shared sync state: syncStatus is 1 from a successful send
 * until SyncCallback2 sets 0 on success or 2 on error. Server notify event 305 triggers a sync.
 * Repeat requests while one runs return true without a second task, and setPending/firePending
 * hold one event to post later.
 */
package unnamed;

/**
 * Coordinates sync operations with the server, managing sync status,
 * pending data, and completion callbacks.
 */
public final class SyncManager implements EventHandler {
    private AsyncCallback callback;
    public static int syncCount = 0;
    public static boolean syncBusy = false;
    private static int syncStatus = 0;
    /**
     * One callback instance serves every task this manager starts.
     */
    private final AsyncCallback syncCallback = new SyncCallback2(this);
    private int pendingEvent;
    private SyncData pendingData;

    public static void resetSyncStatus() {
        syncStatus = 0;
    }

    public final void handleEvent(int eventId, Object data, Object extra) {
        LogWriter.debug("MM.SyncMgr", "handle notify sync");
        // Reads the isLoggedIn field, whereas doSync calls isLoggedIn().
        if (!AccountMgr.isLoggedIn) {
            return;
        }
        if (SyncTask.needsInit()) {
            return;
        }

        boolean syncStarted;
        if (!(syncStarted = this.startSync(7))) {
            LogWriter.debug("MM.SyncMgr", "notify come but doSync fail");
        }
    }

    public SyncManager() {
        EventCenter.registerHandler(305, this);
    }

    /**
     * Stores callback for onProgress forwarding, then runs doSync with scene 6, which bypasses the
     * needsInit check that startSync makes.
     */
    public final boolean syncWithCallback(int scene, AsyncCallback callback) {
        this.callback = callback;
        return this.doSync(6);
    }

    public final boolean startSync(int scene) {
        if (SyncTask.needsInit()) {
            LogWriter.info("MM.SyncMgr", "need init first!");
            return false;
        }
        return this.doSync(scene);
    }

    private boolean doSync(int scene) {
        if (!AccountMgr.isLoggedIn()) {
            LogWriter.error("MM.SyncMgr", "did not Login Cannt sync!");
            return false;
        }
        // A sync already running counts as success, so callers never start overlapping tasks.
        if (syncStatus == 1) {
            LogWriter.debug("MM.SyncMgr", new StringBuffer().append("newsync is doing now ,return this request...status = ").append(syncStatus).toString());
            return true;
        }
        SyncTask task = new SyncTask(scene);
        task.setCallback(this.syncCallback);
        boolean started = task.send();
        // A failed send leaves syncStatus unchanged and posts nothing.
        if (!started) {
            return false;
        }
        syncStatus = 1;
        new StringBuffer().append("newsync begin... status = ").append(syncStatus).toString();
        LogWriter.emptyHook2();
        // Event 315 marks the start; SyncCallback2 posts 316 at the end.
        EventCenter.postEvent(315);
        return true;
    }

    public static boolean needsInit() {
        return SyncTask.needsInit();
    }

    public final void setPending(int eventId, SyncData data) {
        this.pendingEvent = eventId;
        this.pendingData = data;
    }

    public final void firePending() {
        // 0 means nothing is pending. After posting, the slot is cleared so each pending event
        // fires once.
        if (this.pendingEvent != 0) {
            EventCenter.postEvent(this.pendingEvent, this.pendingData);
            this.pendingEvent = 0;
            this.pendingData = null;
        }
    }

    /** Marks whether downloaded sync commands are being applied (syncBusy). */
    public final void setRunning(boolean running) {
        syncBusy = running;
    }

    /**
     * Returns the value it set.
     */
    static int setSyncStatus(int status) {
        syncStatus = status;
        return status;
    }

    static int getSyncStatus() {
        return syncStatus;
    }

    static AsyncCallback getCallback(SyncManager manager) {
        return manager.callback;
    }
}
