/*
 * Runs two queues, one item at a time. Names in pendingNames are sent by uploadNext as
 * VerifyUserScene requests; the callbacks count successes and then either call uploadNext again or
 * end the run, posting 1266 or 1267. Numbers in pendingSendNames each get an SMS invite through
 * MobileContactManager.sendSms, and the 264 or 265 event from that send triggers the next one.
 * Most static methods go through instance, which is null until init runs.
 */
package unnamed;

import java.util.Vector;

// Manages pending name upload and SMS send queues
public final class PendingUploadManager implements EventHandler {

    Vector pendingNames = new Vector();
    /**
     * Sent with the second, type-2 request after a -44 error, and cleared to empty when a run ends
     * with an empty queue.
     */
    static String currentUserName = "";
    /**
     * True from startUpload until a callback or uploadNext ends the run; while it is true, enqueue
     * drops names and startUpload does nothing.
     */
    static boolean uploading = false;
    static PendingUploadManager instance = null;
    static int successCount = 0;
    /**
     * Queue size, counting the name being sent, taken as startUpload begins a run. 1266 is posted
     * when successCount equals it.
     */
    static int totalCount = 0;
    private static String currentName = null;
    private Vector pendingSendNames = new Vector();
    private static boolean sending = false;

    public PendingUploadManager() {
        uploading = false;
        sending = false;
    }

    // Initializes singleton and registers event handlers
    public static void init() {
        if (instance == null) {
            instance = new PendingUploadManager();
            EventCenter.registerHandler(264, instance);
            EventCenter.registerHandler(265, instance);
            EventCenter.registerHandler(1267, instance);
            EventCenter.registerHandler(1266, instance);
        }
    }

    // Enqueues a name for upload
    public static void enqueue(String name) {
        if (uploading) {
            return;
        }
        if (!StringUtil.isEmpty(name)) {
            instance.pendingNames.addElement(name);
        }
    }

    public static boolean isPendingEmpty() {
        return instance.pendingNames.isEmpty();
    }

    public static void clearPending() {
        instance.pendingNames.removeAllElements();
    }

    public static void startUpload() {
        if (uploading) {
            return;
        }
        successCount = 0;
        totalCount = instance.pendingNames.size();
        uploading = true;
        instance.uploadNext();
    }

    public static void setCurrentUserName(String user) {
        currentUserName = user;
    }

    public final void uploadNext() {
        if (isPendingEmpty()) {
            uploading = false;
            return;
        }
        // When not logged in, nothing is sent, uploading stays true and the queue is left as is.
        if (!AccountMgr.isLoggedIn()) {
            return;
        }
        // The name is taken off the front before sending; a callback that reports failure puts it
        // back at the end.
        currentName = (String) pendingNames.elementAt(0);
        pendingNames.removeElementAt(0);
        VerifyUserScene uploadFile = new VerifyUserScene(1, currentName, 13, null);
        PendingUploadCallback callback = new PendingUploadCallback(this);
        uploadFile.setCallback(callback);
        uploadFile.send();
    }

    public static void clearPendingSend() {
        instance.pendingSendNames.removeAllElements();
    }

    public static void addPendingSend(String number) {
        instance.pendingSendNames.addElement(number);
    }

    public static int getPendingSendCount() {
        return instance.pendingSendNames.size();
    }

    // Starts sending SMS to all pending numbers
    public static void startSend() {
        if (sending) {
            return;
        }
        sending = true;
        instance.sendNextPending();
    }

    private void sendNextPending() {
        if (pendingSendNames.isEmpty()) {
            sending = false;
            return;
        }
        String number = (String) pendingSendNames.elementAt(0);
        // The number is removed before the login check, so when not logged in it is dropped and
        // sending stays true.
        pendingSendNames.removeElementAt(0);
        if (!AccountMgr.isLoggedIn()) {
            return;
        }
        // The sender name is settings string 39, or string 0 when that is empty, appended to the
        // invite prefix.
        String sendname = ServiceLocator.getInstance().getSettings().getString((short) 39);
        if (StringUtil.isEmpty(sendname)) {
            sendname = ServiceLocator.getInstance().getSettings().getString((short) 0);
        }
        String content = StringTable.instance.smsInvitePrefix + sendname;
        MobileContactManager.sendSms(number, content);
    }

    public final void handleEvent(int eventType, Object param1, Object param2) {
        switch (eventType) {
            // A sent SMS and a failed one both move on to the next number, so one failure does not
            // stop the rest.
            case 264:
            case 265:
                sendNextPending();
                break;
        }
    }

    static String getCurrentName() {
        return currentName;
    }

    static void sendUserNameRequest(PendingUploadManager owner, String username) {
        PendingUploadManager manager = owner;
        String userName = username;
        // Nothing is sent when not logged in, and then no callback follows.
        if (AccountMgr.isLoggedIn()) {
            VerifyUserScene uploadFile = new VerifyUserScene(
                    2, userName, 13, currentUserName);
            SendUsernameCallback callback = new SendUsernameCallback(manager);
            uploadFile.setCallback(callback);
            uploadFile.send();
        }
    }
}
