/*
 * Background body for startNapiCheck. When the handler holds no registration and a user is logged
 * in, it shows the enabler installer menu with the handler as listener, so the choice returns
 * through onChoice. Any exception is printed and the thread ends.
 */
package unnamed;

final class NapiCheckTask implements Runnable {
    private final SessionHandler handler;

    NapiCheckTask(SessionHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        try {
            LogWriter.debug("SessionHandler", "begin checkNapiEnabler()");

            if (!SessionHandler.isRegistered(handler) && AccountMgr.isLoggedIn()) {
                LogWriter.debug("SessionHandler", "begin installer.checkAndUpdateNapiEnabler()");

                NapiEnablerInstaller installer = new NapiEnablerInstaller();
                installer.showMenu(handler, SessionHandler.getMidlet(handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
