/*
 * Scheduled by onChoice under id 18 with a 5-second delay. If the user is still logged in and the
 * push switch is on, it reopens the push session, which later delivers a nid.
 */
package unnamed;

final class RegisterNidTask implements Runnable {
    private RegisterNidTask(SessionHandler handler) {
    }

    public final void run() {
        if (!AccountMgr.isLoggedIn()) {
            LogWriter.debug("SessionHandler", "RigsterNidTask not login");
            return;
        }

        LogWriter.debug("SessionHandler", "RigsterNidTask run");

        if (!ConfigStore.getInstance().getBoolean((short) 207, true)) { //0xcf(207) = push switch
            return;
        }

        // The singleton is created first because openSession reads the static instance directly.
        SessionHandler.getInstance();
        SessionHandler.openSession();
    }

    /**
     * Constructor used by onChoice; it delegates, and both the handler and the byte go unused.
     */
    RegisterNidTask(SessionHandler handler, byte b) {
        this(handler);
    }
}
