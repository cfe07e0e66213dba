/*
 * Posted by onChoice after it closes the installer form: it marks the handler's view as replaced
 * and turns simple mode off.
 */
package unnamed;

final class ReplaceViewTask implements Runnable {
    private final SessionHandler handler;

    ReplaceViewTask(SessionHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        LogWriter.debug("SessionHandler", "installResult: ViewManager.replaceView");
        handler.viewReplaced = true;
        PlatformService.setSimpleMode(false);
    }
}
