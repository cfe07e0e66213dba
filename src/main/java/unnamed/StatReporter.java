package unnamed;

/**
 * Passes the user's own changes (profile fields, privacy and general settings) to the server:
 * each change is queued as an op log, and track asks for the sync that carries the queued logs.
 */
public final class StatReporter {

    /** Asks for a sync of the given scene, e.g. 5 after a setting changed. */
    public final void track(int scene) {
        SyncService.getInstance().requestSync(scene);
    }

    /**
     * Called as the account is closed, once its session key is gone: it asks for nothing, as a
     * request then would sign the old account in again (each change asked for its sync when made).
     */
    public final void report() {
    }
}
