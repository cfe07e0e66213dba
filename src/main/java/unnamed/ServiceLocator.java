/*
 * Process-wide registry that ties every per-account storage to one account directory. setUin turns
 * the account number into a hex directory name and, when it changes, builds the account root from
 * ConfigStore's default string and hands that root to each held storage. Every path and storage
 * getter asserts that an account is set, so setUin must run before them and release puts the
 * locator back into the unset state. All instance methods except getUinHex synchronize on the
 * single instance, so no getter can see a half-switched account.
 */
package unnamed;

public final class ServiceLocator {
    /**
     * Created on the first getInstance call; that method is static synchronized, so only one
     * instance is ever made.
     */
    private static ServiceLocator instance = null;
    /**
     * Hex form of the current account number, or null when no account is set or after release; the
     * asserting getters depend on this.
     */
    private String dir;
    private MsgStorage msgStorage;
    private UiSettings uiSettings;
    private MsgKeyHelper msgKeyHelper;
    private ImgInfoStorage imgInfoStorage;
    private GroupStorage groupStorage;
    private FriendStorage friendStorage;
    private MobileFriendStorage mfcStorage;
    private ChatroomMemberStorage chatroomMemberStorage;
    private MiscStorage extStorage;
    /**
     * Indexed by getSubDirPath, so the valid range is 0 to 5; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] SUB_DIRS = {"T", "P", "A", "I", "O", "TP"};

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }

        return instance;
    }

    /**
     * Neither synchronized nor asserting, so it returns null before setUin and after release
     * instead of failing.
     */
    public final String getUinHex() {
        return this.dir;
    }

    /**
     * The storage objects are built once and reused for every account; setUin re-targets them to a
     * new root instead of replacing them.
     */
    private ServiceLocator() {
        this.dir = null;
        this.msgStorage = new MsgStorage();
        this.uiSettings = new UiSettings();
        this.msgKeyHelper = new MsgKeyHelper();
        this.imgInfoStorage = new ImgInfoStorage();
        this.groupStorage = new GroupStorage();
        this.friendStorage = new FriendStorage();
        this.mfcStorage = new MobileFriendStorage();
        this.chatroomMemberStorage = new ChatroomMemberStorage();
        this.extStorage = new MiscStorage();
    }

    public final synchronized String getUserRoot() {
        Assert.assertNotNull(this.dir);
        // Example: with dir "1a2b" the result is the default string followed by "1a2b/".
        return ConfigStore.getDefaultString() + this.dir + '/';
    }

    public final synchronized String getSubDirPath(int index) {
        // Example: index 5 yields the user root followed by "TP/".
        return this.getUserRoot() + SUB_DIRS[index] + '/';
    }

    public final synchronized String getMomentPath() {
        return this.getUserRoot() + "M/";
    }

    public final synchronized String getHeadImgPath() {
        return this.getUserRoot() + "HI/";
    }

    public final synchronized void setUin(int uin) {
        // toHexString reads the int as unsigned, so -1 becomes "ffffffff" and each distinct int
        // gets a distinct directory name.
        String uinHex = Integer.toHexString(uin);
        // Setting the same account again does nothing, so the storages are not reopened.
        if (this.dir == null || !this.dir.equals(uinHex)) {
            this.dir = uinHex;
            (new StringBuffer("setUin:")).append(this.dir).toString();
            LogWriter.emptyHook();
            // Same string that getUserRoot would give, computed directly because dir was only just
            // assigned.
            String root = ConfigStore.getDefaultString() + this.dir + '/';

            for (int i = 0; i < SUB_DIRS.length; ++i) {
                (new StringBuffer()).append(root).append(SUB_DIRS[i]).append('/').toString();
            }

            this.msgStorage.setRoot(root);
            this.uiSettings.initNamespace(root);
            this.msgKeyHelper.hasVoiceFile(root);
            this.imgInfoStorage.exists(root);
            this.groupStorage.hasGroupData(root);
            this.friendStorage.hasQqFriends(root);
            // This storage is opened through its store field at a fixed file path under root,
            // while the others receive the bare root.
            this.mfcStorage.store.open(root + "MFC/mf");
            this.chatroomMemberStorage.exists(root);
            this.extStorage.hasKey(root);
        }
    }

    /**
     * The next three getters return objects from ServiceHolder rather than fields of this locator;
     * they only check that an account is set.
     */
    public final synchronized ContactService getContactStorage() {
        Assert.assertNotNull(this.dir);
        return ServiceHolder.getContactService();
    }

    public final synchronized LastMessageStorage getLastMessageStorage() {
        Assert.assertNotNull(this.dir);
        return ServiceHolder.getSettingsService();
    }

    public final synchronized MessageStorage getMessageStore() {
        Assert.assertNotNull(this.dir);
        return ServiceHolder.getMessageService();
    }

    public final synchronized MsgStorage getMsgStorage() {
        Assert.assertNotNull(this.dir);
        return this.msgStorage;
    }

    public final synchronized UiSettings getSettings() {
        Assert.assertNotNull(this.dir);
        return this.uiSettings;
    }

    public final synchronized MsgKeyHelper getBizStorage() {
        Assert.assertNotNull(this.dir);
        return this.msgKeyHelper;
    }

    /** The voice store, which takes incoming voice messages (type 34) before they are stored as chat messages. */
    public final synchronized MsgKeyHelper getSpecialHandler() {
        return getBizStorage();
    }

    /** The sync manager, which keeps whether downloaded commands are being applied. */
    public final SyncManager getSyncState() {
        return App.getInstance().getSyncManager();
    }

    public final synchronized ImgInfoStorage getImgInfoStorage() {
        Assert.assertNotNull(this.dir);
        return this.imgInfoStorage;
    }

    public final synchronized GroupStorage getGroupStorage() {
        Assert.assertNotNull(this.dir);
        return this.groupStorage;
    }

    public final synchronized FriendStorage getFriendStorage() {
        Assert.assertNotNull(this.dir);
        return this.friendStorage;
    }

    public final synchronized MobileFriendStorage getMfcStorage() {
        Assert.assertNotNull(this.dir);
        return this.mfcStorage;
    }

    public final synchronized ChatroomMemberStorage getChatroomMemberStorage() {
        Assert.assertNotNull(this.dir);
        return this.chatroomMemberStorage;
    }

    public final synchronized MiscStorage getExtStorage() {
        Assert.assertNotNull(this.dir);
        return this.extStorage;
    }

    public final synchronized void release() {
        this.mfcStorage.store.close();
        this.uiSettings.close();
        this.msgKeyHelper.database.isOpen();
        this.imgInfoStorage.db.isOpen();
        this.groupStorage.storage.isOpen();
        this.friendStorage.storage.isOpen();
        this.chatroomMemberStorage.db.isOpen();
        this.extStorage.storage.isOpen();
        // dir is cleared last, so every asserting getter fails again until the next setUin.
        this.dir = null;
    }
}
