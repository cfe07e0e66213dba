/*
 * Background body for checkAndUpdateNapiEnabler. It does nothing when the push switch (key 207,
 * default on) is off, when the handler is already registered, or when no account is logged in.
 * Otherwise it stores a new installer in handler.installer before showing its form, so the default
 * branch of onChoice can later go back from that form and clear it.
 */
package unnamed;

final class NapiUpdateTask implements Runnable {
    private final SessionHandler handler;

    NapiUpdateTask(SessionHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        try {
            if (!ConfigStore.getInstance().getBoolean((short) 207, true)) { //0xcf(207) = push switch
                LogWriter.debug("SessionHandler", "checkAndUpdateNapiEnabler, but Switch is open");
                return;
            }

            LogWriter.debug("SessionHandler", "begin checkAndUpdateNapiEnabler()");

            if (SessionHandler.isRegistered(handler) || !AccountMgr.isLoggedIn()) return;
            LogWriter.debug("SessionHandler", "begin installer.checkAndUpdateNapiEnabler()");

            handler.installer = new NapiEnablerInstaller();
            handler.installer.showForm(handler, null, SessionHandler.getMidlet(handler));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
