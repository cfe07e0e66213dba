/*
 * Posted by onChoice for results 1 and 2; it enables push notification in the session view.
 */
package unnamed;

final class ShowSettingsTask implements Runnable {
    ShowSettingsTask(SessionHandler handler) {
    }

    public final void run() {
        com.tencent.mm.ui.SessionView.setPushNotifyEnabled();
    }
}
