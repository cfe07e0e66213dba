/*
 * The app's long-lived managers (the conversation list, sending, voice playback, QQ friends,
 * sync), each made once on first use. The account's stores are reached through ServiceLocator.
 */
package unnamed;

public final class App {

    private static App instance;

    private SessionManager sessionManager;
    private SendTextManager sendTextManager;
    private VoicePlayer voicePlayer;
    private QQGroupManager qqGroupManager;
    private QQFriendManager qqFriendManager;
    private SyncManager syncManager;
    private StatReporter tracker;
    private VoiceUploadManager voiceUploadManager;
    private MessageFilter messageFilter;

    private App() {
    }

    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    /** Keeps the conversation list in step with stored messages (events 1 to 4, 11 to 13, 21, 22). */
    public final synchronized SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    public final synchronized SendTextManager getSendTextManager() {
        if (sendTextManager == null) {
            sendTextManager = new SendTextManager();
        }
        return sendTextManager;
    }

    public final synchronized VoicePlayer getVoicePlayer() {
        if (voicePlayer == null) {
            voicePlayer = new VoicePlayer();
        }
        return voicePlayer;
    }

    public final synchronized QQGroupManager getQQGroupManager() {
        if (qqGroupManager == null) {
            qqGroupManager = new QQGroupManager();
        }
        return qqGroupManager;
    }

    public final synchronized QQFriendManager getQQFriendManager() {
        if (qqFriendManager == null) {
            qqFriendManager = new QQFriendManager();
        }
        return qqFriendManager;
    }

    /** Sends the user's own changes (settings, profile) to the server after they are made. */
    public final synchronized StatReporter getTracker() {
        if (tracker == null) {
            tracker = new StatReporter();
        }
        return tracker;
    }

    public final synchronized SyncManager getSyncManager() {
        if (syncManager == null) {
            syncManager = new SyncManager();
        }
        return syncManager;
    }

    /** Records voice messages and uploads them (one for the app, made on first use). */
    public final synchronized VoiceUploadManager getMsgStorage() {
        if (voiceUploadManager == null) {
            voiceUploadManager = new VoiceUploadManager();
        }
        return voiceUploadManager;
    }

    /** Tells which received messages the chat screens leave out. */
    public final synchronized MessageFilter getMessageFilter() {
        if (messageFilter == null) {
            messageFilter = new MessageFilter();
        }
        return messageFilter;
    }

    private ImageChatManager chattingManager;

    /**
     * The chat manager over the messages of one talker, e.g. "fmessage" for friend
     * recommendations: one for the app, turned to the talker asked for (so only the open chat's
     * messages are posted), its message ids read again for each caller.
     */
    public final synchronized ImageChatManager getChattingManager(String talker) {
        if (chattingManager == null) {
            chattingManager = new ImageChatManager();
        }
        chattingManager.setTalker(talker).reload();
        return chattingManager;
    }

    private TimeReport sessionReport;
    private TimeReport contactReport;

    /**
     * The span from a sign-in (a password's accepted, or an auto-login sent) to its first finished
     * sync.
     */
    public final synchronized TimeReport getSessionReport() {
        if (sessionReport == null) {
            sessionReport = new TimeReport("session");
        }
        return sessionReport;
    }

    /** The span of loading the phone-contact list. */
    public final synchronized TimeReport getContactReport() {
        if (contactReport == null) {
            contactReport = new TimeReport("contacts");
        }
        return contactReport;
    }
}
