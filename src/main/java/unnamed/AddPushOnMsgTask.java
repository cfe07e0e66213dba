/*
 * Posted by onChoice for result 6 when an entry was requested; it adds the push notification entry
 * to the session view.
 */
package unnamed;

final class AddPushOnMsgTask implements Runnable {

    AddPushOnMsgTask(SessionHandler handler) {
    }

    public final void run() {
        LogWriter.debug("SessionHandler", "addPushOnMsg");
        com.tencent.mm.ui.SessionView.addPushNotifyEntry();
    }
}
