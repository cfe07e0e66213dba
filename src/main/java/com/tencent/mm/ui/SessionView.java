/*
 * Shows the conversation list and keeps it in step with message storage, network state and the
 * initial sync. When no initial sync is pending, the constructor loads rows and builds the list at
 * once; otherwise onShow registers for the sync events, starts the sync behind a progress screen,
 * and event 311 later loads rows and builds the list. onIdle and buildContent register and remove
 * the session event handlers as a pair, guarded by sceneRegistered. The rows in sessionItems come
 * from loadSessions, with an optional helper row first, so storage indices carried by session
 * events are shifted by one while it is shown. Edit mode gathers user names in selectedSessions
 * until the delete command clears them from storage and refills the model.
 */
package com.tencent.mm.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.AckManager;
import unnamed.AccountMgr;
import unnamed.App;
import unnamed.StringTable;
import unnamed.AppUtils;
import unnamed.AvatarCache;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.ChatListItem;
import unnamed.ChatListView;
import unnamed.ChatroomLoader;
import unnamed.ChatMessage;
import unnamed.Component;
import unnamed.ConfigStore;
import unnamed.ConfirmDialog;
import unnamed.Container;
import unnamed.ConversationEntry;
import unnamed.DeviceProfile;
import unnamed.DefaultLayout;
import unnamed.Event;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Styles;
import unnamed.SyncCheckScene;
import unnamed.EditableItem;
import unnamed.GestureHandler2;
import unnamed.GlobalEventListener;
import unnamed.Image2;
import unnamed.ImageChatManager;
import unnamed.ImageLoader;
import unnamed.ListAdapter;
import unnamed.LabelItem;
import unnamed.ListView;
import unnamed.LoadingScreen;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.MobileBindingSuccessView;
import unnamed.MobileBindingView;
import unnamed.MyInformationView;
import unnamed.NetSceneQueue;
import unnamed.PlatformManager;
import unnamed.PlatformService;
import unnamed.ScreenFlags;
import unnamed.SegmentProvider;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.UiSettings;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.SyncManager;
import unnamed.TextCache;
import unnamed.ThemeLoader;
import unnamed.Translator;

/**
 * Serves as the action listener for the list, banner and commands, and as the event-center handler
 * for the session, network and sync events dispatched in handleEvent.
 */
public final class SessionView extends BaseFormView implements ActionListener, EventHandler {
    /**
     * Last net state applied by switchViewState; being static, it carries over to any later
     * SessionView, which then skips redrawing a state already applied. The static block starts it
     * at 1.
     */
    private static int currentViewState;
    /**
     * Static one-shot flag: onShowCompleted clears it on its first run, so the pending talker
     * stored under setting 52 is looked at once per class load, even if a later view is created.
     */
    private static boolean firstTimeInit;

    private Button deleteCommand;
    /**
     * True from the end of onIdle until buildContent runs; it keeps the seven session handlers
     * from being registered twice and tells buildContent whether they need removing.
     */
    private boolean sceneRegistered = false;
    private ListView sessionList;
    private Container statusBar = null;
    private ChatListView topPanel;
    private ChatListView mainPanel;
    private LoadingScreen syncProgress;
    private long showStartTime = AppUtils.elapsedSince(0L);
    private GestureHandler2 gestureListener;
    /**
     * Rows backing the list: loadSessions swaps in a new Vector on each call, and initListView and
     * refillSessionModel hand it or its contents to the list.
     */
    private Vector sessionItems = new Vector();
    private boolean editMode = false;
    /**
     * Edit-mode selection keyed by user name; every value is selectionMarker, so only the keys
     * count. resetEditMode empties it.
     */
    private Hashtable selectedSessions = new Hashtable();
    private Image2 checkedIcon;
    private Image2 uncheckedIcon;
    private Image2 checkedFocusedIcon;
    private Image2 sendingIcon;
    private Image2 failedIcon;
    private Object selectionMarker = new Object();
    private String[] labels;
    /**
     * Starts at -1; only the static getPendingIndex and setPendingIndex read or write it.
     */
    private int pendingIndex = -1;
    /**
     * Cleared on the first show that needs no sync, so the net-scene queue is flushed at most once
     * by this view.
     */
    private boolean firstShow = true;
    private String ownerName;
    /**
     * Set when an image for a listed user turns up cached (events 212 and 443) and cleared again
     * in onResume.
     */
    boolean needRefresh = false;
    /**
     * Mobile-binding banner at the south of topPanel; null whenever it is not shown, which
     * addTipBanner relies on.
     */
    private LabelItem bottomTip;

    static {
        // With the state already at 1, a first switchViewState(1) returns at once and leaves the
        // panels untouched.
        SessionView.currentViewState = 1;
        SessionView.firstTimeInit = true;
    }

    /**
     * Builds mainPanel with topPanel at its north, plus a hidden status bar for later use. The
     * list itself is built here only when SyncManager reports no init is needed; otherwise onShow
     * or the sync success event does it.
     */
    public SessionView() {
        super(StringTable.instance.sessionTitle);
        EditableItem.register(TextCache.segmentKey, new SegmentProvider());
        this.setLayout(new DefaultLayout());
        this.mainPanel = new ChatListView(new DefaultLayout());
        this.topPanel = new ChatListView(new DefaultLayout());
        this.statusBar = new Container(StringTable.instance.netStatusConnecting);
        this.statusBar.setVisible(false);
        // Wraps the push tip text to 75 pixels less than the screen width, e.g. 165 pixels per
        // line on a 240-pixel-wide screen.
        this.labels = DeviceProfile.wrapLines(StringTable.instance.pushTips, DeviceProfile.screenWidth - 75, Styles.emptyFont);
        this.mainPanel.add("North", this.topPanel);
        this.add("Center", this.mainPanel);
        if(!SyncManager.needsInit()) {
            this.onIdle();
            this.initListView();
        }
        this.showCommandMenu();
        // The first menu entry starts out selected; onShow resets the selection to it again on
        // each show.
        this.getCommandMenu().setSelection(0);
        this.updateMenuState();
        this.addTipBanner();
        // The storage refresh runs later on the event center, not inside the constructor.
        EventCenter.postRunnable(new RefreshTask(this));
        // The gesture listener holds this view; buildContent unregisters it and drops the
        // reference.
        this.gestureListener = new LongTapListener(this, 2);
        GestureHandler2.register(this, this.gestureListener);
    }

    /**
     * Builds the ListView over sessionItems once; a second call returns early because sessionList
     * is no longer null. It is reached from the constructor, onShow, the sync success event and
     * onDragEnd, and ends by dismissing any sync progress screen and refreshing the form.
     */
    private void initListView() {
        if(this.sessionList != null) {
            return;
        }
        SessionListItemRenderer sessionListItemRenderer = new SessionListItemRenderer(this);
        ListView listView;
        (listView = new ListView(this.sessionItems)).setFixedSelection(0);
        listView.setRenderer(sessionListItemRenderer);
        listView.setSelectedIndex(0);
        listView.setScrollable(true);
        this.sessionList = listView;
        this.sessionList.getStyle().setMargin(0, 0, 0, 0);
        this.sessionList.getStyle().setPadding(0, 0, 0, 0);
        this.sessionList.getStyle().setMargin(0, 0, 0, 0);
        this.sessionList.getStyle().setPadding(0, 0, 0, 0);
        this.sessionList.setActionListener(((ActionListener)this));
        // Shown by the list when it has no rows, with alignment 4 and the empty-list font in both
        // the normal and the selected style.
        Container view = new Container(StringTable.instance.noSession);
        DeviceProfile.setOffset(view, 0, 0);
        view.getStyle().setAlignment(4);
        view.getSelectedStyle().setAlignment(4);
        view.getStyle().setFont(Styles.emptyFont);
        view.getSelectedStyle().setFont(Styles.emptyFont);
        this.sessionList.setEmptyView(((Component)view));
        // Adding to the centre of mainPanel puts the list below topPanel, which sits at the north.
        this.mainPanel.add("Center", this.sessionList);
        this.dismissSyncProgress();
        this.refresh();
    }

    /**
     * Returning to the view clears the flag set by events 212 and 443.
     */
    protected final void onResume() {
        super.onResume();
        this.needRefresh = false;
    }

    /**
     * Applies the current net state first. While init is needed it registers the sync handlers and
     * starts sync with a progress callback; only when that call returns true is a progress screen
     * shown, made once and reused while the field is set. Otherwise rows and list are set up as in
     * the constructor.
     */
    public final void onShow() {
        super.onShow();
        this.switchViewState(GlobalEventListener.getNetState());
        if(SyncManager.needsInit()) {
            LogWriter.debug("SessionView", "doSync(NetSceneSync.SCENE_AUTH)");
            SessionView sessionView = this;
            // These six ids are the ones buildContent removes unconditionally.
            EventCenter.registerHandler(2014, sessionView);
            EventCenter.registerHandler(309, sessionView);
            EventCenter.registerHandler(310, sessionView);
            EventCenter.registerHandler(311, sessionView);
            EventCenter.registerHandler(312, sessionView);
            EventCenter.registerHandler(427, sessionView);
            if(App.getInstance().getSyncManager().syncWithCallback(6, new SessionProgressCallback(this))) {
                SessionView sessionView2 = this;
                if(sessionView2.syncProgress == null) {
                    // Starts at the sync prefix followed by 0%; event 310 replaces the text with
                    // the running percentage.
                    sessionView2.syncProgress = new LoadingScreen(new StringBuffer().append(StringTable.instance.syncPrefix).append("0%").toString(), null);
                }

                sessionView2.syncProgress.show();
            }
        }
        else {
            this.onIdle();
            this.initListView();
            // firstShow is cleared before the foreground check, so if the first such show happens
            // in the background, later shows do not flush the queue.
            if(this.firstShow) {
                this.firstShow = false;
                if(PlatformManager.isForeground()) {
                    NetSceneQueue.getInstance().flushQueue();
                }
            }
        }

        this.getCommandMenu().setSelection(0);
    }

    /**
     * The six sync handlers and the gesture listener are always removed. The session handlers are
     * removed only when onIdle registered them, and sceneRegistered keeps this from running twice.
     */
    public final void buildContent() {
        SessionView sessionView = this;
        EventCenter.unregisterHandler(2014, sessionView);
        EventCenter.unregisterHandler(309, sessionView);
        EventCenter.unregisterHandler(310, sessionView);
        EventCenter.unregisterHandler(311, sessionView);
        EventCenter.unregisterHandler(312, sessionView);
        EventCenter.unregisterHandler(427, sessionView);
        if(!this.sceneRegistered) {
            if(this.gestureListener != null) {
                GestureHandler2.unregister(this.gestureListener);
                this.gestureListener = null;
            }
            return;
        }

        // Clearing the flag lets a later onIdle reload the rows and register again.
        this.sceneRegistered = false;
        EventCenter.unregisterHandler(126, this);
        EventCenter.unregisterHandler(201, this);
        EventCenter.unregisterHandler(202, this);
        EventCenter.unregisterHandler(203, this);
        EventCenter.unregisterHandler(212, this);
        EventCenter.unregisterHandler(443, this);
        EventCenter.unregisterHandler(316, this);
        GestureHandler2.unregister(this.gestureListener);
        this.gestureListener = null;
    }

    /**
     * Loads rows, registers the seven handlers served in handleEvent and sends a SyncCheckScene;
     * it does nothing once sceneRegistered is set, so the constructor, onShow and the sync success
     * event can all call it.
     */
    public final void onIdle() {
        if(this.sceneRegistered) {
            return;
        }

        this.loadSessions();
        EventCenter.registerHandler(126, this);
        EventCenter.registerHandler(201, this);
        EventCenter.registerHandler(202, this);
        EventCenter.registerHandler(203, this);
        EventCenter.registerHandler(212, this);
        EventCenter.registerHandler(443, this);
        EventCenter.registerHandler(316, this);
        // The long link's check: through it the server tells when there is more to sync (305).
        new SyncCheckScene().send();
        this.sceneRegistered = true;
    }

    /**
     * Rebuilds sessionItems from scratch: a helper row first when the user has no cached avatar,
     * then one item per last-message storage entry in index order. With 3 entries and no avatar
     * the vector holds 4 rows and entry i sits at row i + 1.
     */
    private void loadSessions() {
        App.getInstance().getSessionManager();
        int count = ServiceLocator.getInstance().getLastMessageStorage().getCount();
        this.sessionItems = new Vector();
        Image2 ownAvatar = AvatarCache.getAvatar(AccountMgr.getUserName());
        if(ownAvatar == null) {
            // Without an own avatar, a helper entry is shown at the top of the list
            ChatListItem helperItem;
            (helperItem = new ChatListItem()).setContent(Translator.helperUserName);
            // Both texts are cut to fit 65 pixels less than the screen width, each in its own
            // font.
            helperItem.setDisplayText(DeviceProfile.ellipsize(StringTable.instance.helperTitle, DeviceProfile.screenWidth - 65, Styles.emptyFont));
            // ownerName is kept so onClick can tell the helper row by comparing its summary with
            // it.
            this.ownerName = DeviceProfile.ellipsize(StringTable.instance.ownerNameText, DeviceProfile.screenWidth - 65, Styles.smallFont);
            helperItem.setSummary(this.ownerName);
            Image2 defaultAvatar = DeviceProfile.avatarIcon;
            this.sessionItems.addElement(helperItem);
        }

        for(int i = 0; i < count; ++i) {
            this.sessionItems.addElement(App.getInstance().getSessionManager().getMessageItem(i));
        }
    }

    /**
     * Only event 202 with index -1 is handled here: the first row whose content is fmessage gets
     * its unread count zeroed and the form is refreshed. Every other call goes to
     * handleSessionChange with no user name. A cast or null failure, such as 202 with null data,
     * is logged and swallowed by the catch.
     */
    private void onSessionChanged(Object data, int eventId) {
        try {
            ChatListItem chatListItem;
            if(eventId != 202 || ((Integer)data).intValue() != -1) {
                this.handleSessionChange(data, null, eventId);
                return;
            }

            SessionView sessionView = this;
            if(sessionView.sessionList == null) {
                return;
            }

            ListAdapter model = sessionView.sessionList.getModel();
            // Stops at the first match; if the list is missing or holds no such row, nothing
            // changes.
            for(int i = 0; i < model.getCount(); ++i) {
                if((chatListItem = (ChatListItem)model.getItem(i)).getContent().equals("fmessage")) {
                    chatListItem.setUnread(0);
                    sessionView.refresh();
                    return;
                }
            }

            return;
        }
        catch(Exception ex) {
            LogWriter.debug("SessionView", ex.toString());
            return;
        }
    }

    /**
     * data is a storage index as an Integer; null does nothing. Each branch maps that index onto a
     * list row, allowing for the helper row, and changes the row only after checking the row's
     * content. sessionList must already exist.
     */
    private void handleSessionChange(Object data, Object extra, int eventId) {
        if(data == null) {
            return;
        }

        // When the helper entry is shown it occupies the first row, shifting all session indices by one
        boolean helperShown = this.containsSession(Translator.helperUserName);
        int index = ((Integer)data).intValue();
        ListAdapter model = this.sessionList.getModel();
        int insertPos;
        // Add: the item is inserted only when storage returns one and no row already has the same
        // content. The list scrolls to the insert position whenever the model is long enough, even
        // if nothing was inserted.
        if(eventId == 201) {
            LogWriter.debug("SessionView", "onSessionDataChanged ON_MGR_SESSION_ADD");
            ChatListItem addedItem = App.getInstance().getSessionManager().getMessageItem(index);
            // New conversations take their place in storage, below the helper row when present.
            insertPos = index + (helperShown ? 1 : 0);
            if(addedItem != null && !this.containsSession(addedItem.getContent())) {
                model.insertAt(addedItem, insertPos);
            }

            // E.g. with the helper shown and index 2, insertPos is 3, so scrolling needs at least
            // 4 rows.
            if(this.sessionList.getModel().getCount() > insertPos) {
                this.sessionList.scrollTo(insertPos);
                this.sessionList.refresh();
            }
        }
        else if(eventId == 202) {
            LogWriter.debug("SessionView", "onSessionDataChanged ON_MGR_SESSION_MOD");
            ConversationEntry conversationEntry = ServiceLocator.getInstance().getLastMessageStorage().getLastMsgByIndex(index);
            if(helperShown) {
                ++index;
            }

            ChatListItem changedItem;
            // The row is replaced only if it exists and its content matches the entry's talker, so
            // an index that no longer lines up leaves the list untouched.
            if(conversationEntry != null && index < model.getCount() && (changedItem = (ChatListItem)model.getItem(index)) != null && changedItem.getContent() != null && changedItem.getContent().equals(conversationEntry.getMessage().getTalker())) {
                App.getInstance().getSessionManager();
                model.setItem(index, SessionManager.buildMessageItem(conversationEntry));
                this.sessionList.refresh();
            }
        }
        else if(eventId == 203) {
            LogWriter.debug("SessionView", "onSessionDataChanged ON_MGR_SESSION_DEL");
            if(extra != null && extra instanceof String) {
                String userName = ((String)extra);
                if(StringUtil.isEmpty(userName)) {
                    return;
                }

                if(helperShown) {
                    ++index;
                }

                if(index >= this.sessionList.getModel().getCount()) {
                    return;
                }

                ChatListItem removedItem = ((ChatListItem)this.sessionList.getModel().getItem(index));
                if(removedItem != null && removedItem.getContent() != null && userName.equals(removedItem.getContent())) {
                    model.removeItem(index);
                    this.sessionList.refresh();
                }
            }
        }

        // Once sessionItems holds more than ten rows, e.g. eleven, the binding banner is taken
        // down; setting 42 is set to 1 while logged in, which makes addTipBanner skip it from then
        // on.
        if(this.bottomTip != null && this.sessionItems != null && this.sessionItems.size() > 10) {
            SessionView sessionView = this;
            if(sessionView.bottomTip == null) {
                return;
            }

            if(AccountMgr.isLoggedIn()) {
                UiSettings settingStore = ServiceLocator.getInstance().getSettings();
                settingStore.setInt((short)42, 1);
            }

            sessionView.topPanel.remove(sessionView.bottomTip);
            sessionView.bottomTip = null;
        }
    }

    /**
     * Linear scan of the list model comparing each row's content with the name; a null name gives
     * false. Callers need sessionList to exist.
     */
    private boolean containsSession(String sessionName) {
        if(sessionName == null) {
            return false;
        }

        int sessCount = this.sessionList.getModel().getCount();
        for(int i = 0; i < sessCount; ++i) {
            if(sessionName.equals(((ChatListItem)this.sessionList.getModel().getItem(i)).getContent())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when no progress screen is showing, so late rate events are dropped.
     */
    final void updateSyncProgress(String message) {
        if(this.syncProgress != null) {
            this.syncProgress.setMessage(message);
        }
    }

    /**
     * The field is set to null so later progress events are ignored and the next onShow creates a
     * fresh screen.
     */
    private void dismissSyncProgress() {
        if(this.syncProgress != null) {
            this.syncProgress.dismiss();
            this.syncProgress = null;
        }
    }

    /**
     * Returns at once when the state equals the static current one. The status bar is in topPanel
     * only in state 2; moving to any other state takes it out first. States 0 and 3 show a tip
     * text, 1 and 4 hide the tip and restore the title, 2 hides the tip. Any other value only
     * updates the stored state and removes the status bar.
     */
    private void switchViewState(int state) {
        if(SessionView.currentViewState == state) {
            return;
        }

        SessionView.currentViewState = state;
        if(state != 2 && this.topPanel.contains(((Component)this.statusBar))) {
            this.topPanel.remove(((Component)this.statusBar));
        }

        switch(SessionView.currentViewState) {
            case 0: {
                this.showTip(StringTable.instance.netStatusGettingData);
                break;
            }
            case 1: {
                this.hideTip();
                this.setTitle(StringTable.instance.sessionTitle);
                break;
            }
            case 2: {
                if(!this.topPanel.contains(((Component)this.statusBar))) {
                    this.topPanel.add("North", ((Component)this.statusBar));
                }

                this.hideTip();
                break;
            }
            case 3: {
                this.showTip(StringTable.instance.newInitError);
                break;
            }
            case 4: {
                this.hideTip();
                this.setTitle(StringTable.instance.sessionTitle);
                break;
            }
        }
    }

    /**
     * Dispatches by event id; what arg and obj2 hold depends on the id, and an arg of the wrong
     * type makes the ids that check it return without effect.
     */
    public final void handleEvent(int what, Object arg, Object obj2) {
        String userName;
        switch(what) {
            case 316:
                new SyncCheckScene().send();
                break;
            // arg is the new net state; it is applied here only while active is false. onShow and
            // the sync success event apply the current state themselves.
            case 126: {
                if(!(arg instanceof Integer)) {
                    return;
                }

                int netState = ((Integer)arg).intValue();
                if(!this.active) {
                    this.switchViewState(netState);
                }

                break;
            }
            case 201: {
                this.onSessionChanged(arg, 201);
                break;
            }
            case 202: {
                this.onSessionChanged(arg, 202);
                break;
            }
            // Delete goes straight to handleSessionChange with obj2 as the user name, without the
            // catch used for 201 and 202.
            case 203: {
                this.handleSessionChange(arg, obj2, 203);
                break;
            }
            // arg is a vector of user names. The first name whose image is cached sets
            // needRefresh, refreshes once and returns; elements that are not strings are skipped.
            case 212:
            case 443: {
                if(!(arg instanceof Vector)) {
                    return;
                }

                Vector users = ((Vector)arg);
                if(users.size() == 0) {
                    return;
                }

                int i;
                for(i = 0; i < users.size(); ++i) {
                    if(users.elementAt(i) instanceof String) {
                        userName = ((String)users.elementAt(i));
                        if(ImageLoader.isCached(userName)) {
                            this.needRefresh = true;
                            this.refresh();
                            return;
                        }
                    }
                }

                break;
            }
            // Registered in onShow but handled by doing nothing.
            case 309: {
                return;
            }
            // Progress percentage: an arg of 42 shows the sync prefix followed by 42%.
            case 310: {
                if(!(arg instanceof Integer)) {
                    return;
                }

                this.updateSyncProgress(new StringBuffer().append(StringTable.instance.syncPrefix).append(((Integer)arg).intValue()).append("%").toString());
                LogWriter.debug("SessionView", new StringBuffer("ON_NETSCENE_NEWINIT_RATE: ").append(arg).append("%").toString());
                break;
            }
            // Init succeeded: config key 215 makes the reset alert appear only the first time,
            // then rows, handlers and list are set up, pending sync work fires and acks are
            // enabled.
            case 311: {
                LogWriter.debug("SessionView", "initSuccess");
                this.dismissSyncProgress();
                if(ConfigStore.getInstance().getInt((short)215) != 1) {
                    ConfigStore.getInstance().setInt(((short)215), 1);
                    MessageForm.showAlert(StringTable.instance.resetSuccessText);
                }

                this.onIdle();
                this.initListView();
                // The state may have changed while the alert above was up, before 126 was heard.
                this.switchViewState(GlobalEventListener.getNetState());
                App.getInstance().getSyncManager().firePending();
                PlatformService.setAckEnabled(true);
                break;
            }
            // Init failed: the progress screen goes, and if the warning is accepted this view is
            // replaced by a LoginView.
            case 312: {
                this.dismissSyncProgress();
                if(MessageForm.showWarning(StringTable.instance.retryText)) {
                    ViewManager.replaceView(new LoginView(), 10);
                }
                break;
            }
            // Removes the helper row, but only when it is the first row; a helper row elsewhere is
            // left in place.
            case 427: {
                if(this.sessionList == null || !this.containsSession(Translator.helperUserName)) {
                    return;
                }

                if(this.sessionList == null || this.sessionList.getModel().getCount() <= 0) {
                    return;
                }

                ChatListItem chatListItem = ((ChatListItem)this.sessionList.getModel().getItem(0));
                if(chatListItem.getContent().equals(Translator.helperUserName)) {
                    this.sessionList.getModel().removeItem(0);
                    this.refresh();
                }
                break;
            }
            case 600: {
                this.resetSessionList();
                break;
            }
            // Removes every row whose content differs from the fixed key. i grows only when a row
            // is kept, because a removal moves the next row into slot i: rows a, key, b end as
            // just key.
            case 2014: {
                if(this.sessionList != null && this.sessionList.getCount() > 0) {
                    int i = 0;
                    while(i < this.sessionList.getCount()) {
                        ChatListItem chatListItem1 = ((ChatListItem)this.sessionList.getModel().getItem(i));
                        if(!chatListItem1.getContent().equals("ContactListMgr.setAvataTip")) {
                            this.sessionList.getModel().removeItem(i);
                        }
                        else {
                            ++i;
                        }
                    }
                }

                this.refresh();
                break;
            }
        }
    }

    /**
     * Rebuilds commands and banner around the existing rows: each ChatListItem in sessionItems
     * gets its display text reset, null or other elements are skipped, and a fresh empty view is
     * set.
     */
    private void resetSessionList() {
        this.removeAllCommands();
        if(this.bottomTip != null && this.topPanel.contains(((Component)this.bottomTip))) {
            this.topPanel.remove(((Component)this.bottomTip));
        }

        if(this.sessionItems != null) {
            int i;
            for(i = 0; i < this.sessionItems.size(); ++i) {
                Object item;
                if((item = this.sessionItems.elementAt(i)) == null || !(item instanceof ChatListItem)) {
                    continue;
                }

                ChatListItem chatListItem1 = (ChatListItem)item;
                chatListItem1.resetDisplayText();
            }
        }

        this.updateMenuState();
        // bottomTip must be null before addTipBanner, which returns early while a banner is set.
        this.bottomTip = null;
        this.addTipBanner();
        this.sessionList.setEmptyView(new Container(StringTable.instance.noSession));
    }

    /**
     * Adds a conversation entry for the push-notify talker, with a placeholder message, the push
     * tip as display name and an unread count of zero; onClick recognises its row by that talker.
     */
    public static void addPushNotifyEntry() {
        ChatMessage chatMessage = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(0).setStatus(5).setSend(true).setRead(false).setCreateTime(0).setTalker("NodifyPushOn@AshaX09").setContent("").setExtra("").setFlags(0).build();
        ConversationEntry conversationEntry = ConversationEntry.create().setMessage(chatMessage).setDisplayName(StringTable.instance.pushTips).setUnread(0);
        ServiceLocator.getInstance().getLastMessageStorage().addEntry(conversationEntry);
    }

    /**
     * Clears that talker's messages through ImageChatManager, and only while logged in.
     */
    public static void setPushNotifyEnabled() {
        if(AccountMgr.isLoggedIn()) {
            ImageChatManager.clearMsgs("NodifyPushOn@AshaX09", true);
        }
    }

    /**
     * Leaves edit mode: puts back the bodyStyle command on large-screen or low-end devices,
     * swapping out labelStyle on low-end ones, then shows the menu, removes the delete command,
     * refreshes and empties the selection.
     */
    private void resetEditMode() {
        this.editMode = false;
        this.updateMenuState();
        if(DeviceProfile.isLargeScreen()) {
            this.addCommand(Styles.bodyStyle);
        }

        if(DeviceProfile.isLowEnd()) {
            this.removeCommand(Styles.labelStyle);
            this.addCommand(Styles.bodyStyle);
        }

        this.showCommandMenu();
        this.removeCommand(this.deleteCommand);
        this.refresh();
        this.selectedSessions.clear();
    }

    /**
     * An empty selection simply leaves edit mode with no prompt. If the user declines the
     * confirmation, edit mode and the selection stay as they are. Otherwise each selected name is
     * cleared from storage and its row removed, then the model is rebuilt from storage and edit
     * mode ends.
     */
    private void deleteSelectedSessions() {
        if(this.selectedSessions.size() <= 0) {
            this.resetEditMode();
            return;
        }

        if(!ConfirmDialog.showMessage(StringTable.instance.delSessionConfirm)) {
            return;
        }

        Enumeration keys = this.selectedSessions.keys();
        while(keys.hasMoreElements()) {
            String userName;
            ImageChatManager.clearMsgs(userName = ((String)keys.nextElement()), true);
            SessionView sessionView = this;
            if(!StringUtil.isEmpty(userName)) {
                // The row is looked up by position in sessionItems and removed at the same
                // position in the model, so both must list rows in the same order; only the first
                // match is removed.
                int lstSize = sessionView.sessionItems.size();
                int i = 0;
                do {
                    if(i >= lstSize) {
                        break;
                    }

                    ChatListItem chatItem;
                    if((chatItem = (ChatListItem)sessionView.sessionItems.elementAt(i)) != null && userName.equals(chatItem.getContent())) {
                        sessionView.sessionList.getModel().removeItem(i);
                        LogWriter.debug("SessionView", new StringBuffer("deleteMsgFromModel:").append(userName).toString());
                        break;
                    }

                    ++i;
                }
                while(true);

                // A list left with no rows gets a new empty view.
                if(sessionView.sessionList.getCount() == 0) {
                    sessionView.sessionList.setEmptyView(new Container(StringTable.instance.noSession));
                }
            }
        }

        // Refilling from storage puts the model back in line with what is left after the clears.
        this.refillSessionModel();
        this.resetEditMode();
    }

    /**
     * Reloads sessionItems from storage, empties the model and adds each non-null item back in
     * order; the loop ends by returning once the index reaches the vector size.
     */
    private void refillSessionModel() {
        this.loadSessions();
        ListAdapter model = this.sessionList.getModel();
        model.clear();
        int i = 0;
        do {
            ChatListItem chatListItem;
            if(i >= this.sessionItems.size()) {
                return;
            }

            if((chatListItem = (ChatListItem)this.sessionItems.elementAt(i)) != null) {
                model.addItem(chatListItem);
            }

            ++i;
        }
        while(true);
    }

    /**
     * Logged as going to the background: edit mode is left, with commands restored and the delete
     * command removed, and the checkbox images are dropped so entering edit mode again reloads
     * them.
     */
    public final void onDragStart() {
        LogWriter.debug("SessionView", "background");
        if(this.editMode) {
            this.editMode = false;
            if(DeviceProfile.isLargeScreen()) {
                this.addCommand(Styles.bodyStyle);
                this.updateMenuState();
            }

            this.removeCommand(this.deleteCommand);
            this.updateMenuState();
        }

        this.checkedIcon = null;
        this.uncheckedIcon = null;
    }

    /**
     * Logged as coming to the foreground: resets the title, restarts the timer that
     * onShowCompleted logs, builds the list if it does not exist yet and shows the menu.
     */
    public final void onDragEnd() {
        this.setTitle(StringTable.instance.sessionTitle);
        this.showStartTime = AppUtils.elapsedSince(0L);
        LogWriter.debug("SessionView", "foreground");
        if(this.sessionList == null) {
            this.initListView();
        }

        this.showCommandMenu();
    }

    /**
     * bodyStyle is handled first, even during init, and every other click returns while init is
     * needed. A null command means the banner or a list row was clicked; those paths all return
     * before super.onClick, which only command clicks past the bodyStyle and labelStyle branches
     * reach.
     */
    public final void onClick(ActionEvent event) {
        Button button = event.getCommand();
        if(button == Styles.bodyStyle) {
            if(this.editMode) {
                this.resetEditMode();
                return;
            }

            // Only devices without a touch panel ask for confirmation before going to the
            // background.
            if(!DeviceProfile.hasTouchPanel() && !ConfirmDialog.showMessage(StringTable.instance.exitConfirm)) {
                return;
            }

            PlatformManager.gotoBackground();
            return;
        }

        if(SyncManager.needsInit()) {
            return;
        }

        if(button == null) {
            Object source = event.getSource();
            // The banner opens MobileBindingView with 3 when there is no session, MobileFriendView
            // when auto-login is set, and MobileBindingView with 4 otherwise.
            if(this.bottomTip != null && this.bottomTip == source) {
                if(!AccountMgr.hasSession()) {
                    MobileBindingSuccessView.nextScreen = 3;
                    ViewManager.pushView(new MobileBindingView(3));
                    return;
                }

                if(AccountMgr.hasAutoLogin()) {
                    ViewManager.pushView(new MobileFriendView(2));
                    return;
                }

                ViewManager.pushView(new MobileBindingView(4));
                return;
            }

            // The row comes from the list's selected index; its unread count is zeroed before any
            // branch runs.
            int selectedIndex = ((ListView)event.getSource()).getSelectedIndex();
            ChatListItem chatListItem;
            if((chatListItem = ((ChatListItem)this.sessionList.getModel().getItem(selectedIndex))) == null) {
                return;
            }

            new StringBuffer("listItem Clicked Name = ").append(chatListItem.getDisplayText()).toString();
            LogWriter.emptyHook2();
            chatListItem.setUnread(0);
            // In edit mode a click toggles the row's user name in the selection and opens nothing;
            // an empty name is ignored.
            if(this.editMode) {
                String userName = chatListItem.getContent();
                SessionView sessionView = this;
                if(!StringUtil.isEmpty(userName)) {
                    if(sessionView.selectedSessions.containsKey(userName)) {
                        sessionView.selectedSessions.remove(userName);
                        return;
                    }
                    else {
                        sessionView.selectedSessions.put(userName, sessionView.selectionMarker);
                    }
                }

                return;
            }

            // The helper row opens MyInformationView and fires its avatar item's click straight
            // away, but only while the summary still equals ownerName.
            if(chatListItem.getContent().equals(Translator.helperUserName)) {
                if(chatListItem.getSummary().equals(this.ownerName)) {
                    MyInformationView myInformationView = new MyInformationView();
                    ViewManager.pushView(myInformationView);
                    ActionEvent avatarEvent = new ActionEvent(myInformationView.getAvatarItem());
                    myInformationView.onClick(avatarEvent);
                    return;
                }
            }

            if(chatListItem.getContent().equals("fmessage")) {
                ViewManager.pushView(new RecommendView());
                return;
            }

            // Push-notify row: with ack available, accepting the warning clears the entry; without
            // it, confirming starts the ack manager.
            if(chatListItem.getContent().equals("NodifyPushOn@AshaX09")) {
                SessionView sessionView = this;
                if(AckManager.isAvailable()) {
                    String pushOn = StringTable.instance.pushOnText;
                    if(MessageForm.showWarning(pushOn)) {
                        SessionView.setPushNotifyEnabled();
                    }
                }
                else if(ConfirmDialog.showMessage(StringTable.instance.pushOffText)) {
                    AckManager.getInstance().start();
                }

                return;
            }

            // Any other row passes its content, the talker name, to PlatformService.showMessage.
            PlatformService.showMessage(chatListItem.getContent());
            return;
        }

        Object[] viewArgs;
        // Starts a new chat through ContactView with arguments 16, true and the start-chat title,
        // after setting the screen flag and enabling group choice.
        if(button == Styles.badgeStyle) {
            viewArgs = new Object[]{new Integer(16), new Boolean(true), StringTable.instance.startChat, null};
            ScreenFlags.setFlag(true);
            ChatroomLoader.enableChooseGroup(true);
            ViewManager.pushView(new ContactView(viewArgs));
        }
        else if(button == Styles.iconStyle) {
            this.editMode = true;
            if(this.checkedIcon == null) {
                this.checkedIcon = ThemeLoader.findImage("CheckBox_Checked");
                this.uncheckedIcon = ThemeLoader.findImage("CheckBox_UnChecked");
            }

            if(this.deleteCommand == null) {
                this.deleteCommand = this.createCommand(StringTable.instance.delete, "/icon/delete.png");
            }

            this.removeAllCommands();
            if(DeviceProfile.isLargeScreen()) {
                this.removeCommand(Styles.bodyStyle);
            }

            if(DeviceProfile.isLowEnd()) {
                this.removeCommand(Styles.bodyStyle);
                this.addCommand(Styles.labelStyle);
            }

            this.hideCommandMenu();
            this.addCommand(this.deleteCommand);
            this.refresh();
        }
        else if(this.deleteCommand != null && button == this.deleteCommand) {
            this.deleteSelectedSessions();
        }
        else {
            // Exit asks for confirmation only on low-end or small-screen devices.
            if(button == Styles.labelStyle) {
                if((DeviceProfile.isLowEnd()) || (DeviceProfile.isSmallScreen())) {
                    if(ConfirmDialog.showMessage(StringTable.instance.exitConfirm)) {
                        WeChat.getInstance().exit();
                    }

                    return;
                }

                WeChat.getInstance().exit();
                return;
            }

            // The remaining commands push the address book (ContactView with 1 and false),
            // SettingView or FindMoreFriendView.
            if(Styles.toastStyle == button) {
                viewArgs = new Object[]{new Integer(1), new Boolean(false), StringTable.instance.addrBook, null};
                ViewManager.pushView(new ContactView(viewArgs));
            }
            else if(Styles.noticeStyle == button) {
                ViewManager.pushView(new SettingView());
            }
            else if(Styles.dialogStyle == button) {
                ViewManager.pushView(new FindMoreFriendView());
            }
        }

        super.onClick(event);
    }

    /**
     * Normal devices drop bodyStyle unless the screen is large; low-end or small ones drop
     * labelStyle. Then badgeStyle and iconStyle go to slots 0 and 1, and labelStyle to slot 2
     * unless low-end, so a small screen that is not low-end gets labelStyle back.
     */
    private void updateMenuState() {
        if(!DeviceProfile.isLowEnd() && !DeviceProfile.isSmallScreen()) {
            if(!DeviceProfile.isLargeScreen()) {
                this.removeCommand(Styles.bodyStyle);
            }
        }
        else {
            this.removeCommand(Styles.labelStyle);
        }

        this.addCommandAt(Styles.badgeStyle, 0);
        this.addCommandAt(Styles.iconStyle, 1);
        if(!DeviceProfile.isLowEnd()) {
            this.addCommandAt(Styles.labelStyle, 2);
        }
    }

    public final void onLayout(int width, int height) {
        super.onLayout(width, height);
    }

    /**
     * The banner is added only when none is shown, the user is logged in, setting 42 is not 1 and
     * setting 43 is 1; clicks on it reach onClick.
     */
    private void addTipBanner() {
        if(this.bottomTip != null) {
            return;
        }

        if(!AccountMgr.isLoggedIn()) {
            return;
        }

        UiSettings settingStore = ServiceLocator.getInstance().getSettings();
        int dismissedFlag = settingStore.getInt((short)42);
        if(dismissedFlag == 1) {
            return;
        }

        int optionsFlag = settingStore.getInt((short)43);
        if(optionsFlag != 1) {
            return;
        }

        this.bottomTip = new LabelItem(StringTable.instance.bindMobileTip);
        this.bottomTip.setActionListener(this);
        DeviceProfile.setMargins(this.bottomTip, 10, 10, 26, 26);
        this.topPanel.add("South", this.bottomTip);
    }

    /**
     * Logs the time since showStartTime, shows a one-off warning when the ack manager's pending
     * flag is set, and dispatches event 14 on every completed show.
     */
    protected final void onShowCompleted() {
        super.onShowCompleted();
        LogWriter.debug("SessionView", new StringBuffer("onShowCompleted time:").append(AppUtils.elapsedSince(this.showStartTime)).toString());
        if(AckManager.getInstance().pendingFlag) {
            AckManager.getInstance().pendingFlag = false;
            String syncStarted = StringTable.instance.syncStartText;
            MessageForm.showWarning(syncStarted);
        }

        new Event(14, null).dispatch();
        // Runs once: when logged in, the last message of the talker saved under setting 52 is
        // processed and the setting emptied. When logged out it returns with no retry, because the
        // flag is already cleared; errors are logged.
        if(SessionView.firstTimeInit) {
            SessionView.firstTimeInit = false;
            try {
                if(!AccountMgr.isLoggedIn()) {
                    return;
                }

                String pendingTalker = ServiceLocator.getInstance().getSettings().getString((short)52);
                if(!StringUtil.isEmpty(pendingTalker)) {
                    ChatMessage lastMessage = ImageChatManager.getLastMsg(pendingTalker);
                    if(lastMessage != null) {
                        SessionManager.processIncoming(lastMessage, false);
                    }
                }

                ServiceLocator.getInstance().getSettings().setString((short)52, "");
            }
            catch(Exception ex) {
                LogWriter.error("SessionView", ex);
            }
        }
    }

    /**
     * Opens WhatsnewView instead of this view when asked to check and the settings store is null
     * or its value under setting 49 is not positive or differs from the fixed constant; only that
     * exact constant skips it. Both paths replace the current view with 10.
     */
    public static void launch(boolean checkWhatsNew) {
        boolean showWhatsNew;
        if(!checkWhatsNew) {
            showWhatsNew = false;
        }
        else {
            UiSettings settingStore = ServiceLocator.getInstance().getSettings();
            if(settingStore == null) {
                showWhatsNew = true;
            }
            else {
                int lastSessionViewVer = settingStore.getInt((short)49);
                if(lastSessionViewVer <= 0) {
                    showWhatsNew = true;
                }
                else if(lastSessionViewVer == 1107296514) {
                    showWhatsNew = false;
                }
                else {
                    showWhatsNew = true;
                }
            }
        }

        if(showWhatsNew) {
            ViewManager.replaceView(new WhatsnewView(false), 10);
            return;
        }

        ViewManager.replaceView(new SessionView(), 10);
    }

    public final String getViewName() {
        return "SessionView";
    }

    /**
     * Keeps the command menu scrolled to the same offset as the form.
     */
    public final void setScrollOffset(int offset) {
        this.getCommandMenu().scrollTo(offset);
        super.setScrollOffset(offset);
    }

    /**
     * Loaded on first call and cached in the field afterwards, like the two getters below.
     */
    final Image2 getSendingIcon() {
        if(this.sendingIcon == null) {
            this.sendingIcon = DeviceProfile.loadImage("/icon/sending_w.png");
        }

        return this.sendingIcon;
    }

    final Image2 getCheckedFocusedIcon() {
        if(this.checkedFocusedIcon == null) {
            this.checkedFocusedIcon = DeviceProfile.loadImage("/icon/checked-focused.png");
        }

        return this.checkedFocusedIcon;
    }

    final Image2 getFailedIcon() {
        if(this.failedIcon == null) {
            this.failedIcon = DeviceProfile.loadImage("/icon/chat_msg_failed2.png");
        }

        return this.failedIcon;
    }

    /**
     * These static accessors give package helpers such as LongTapListener access to private state.
     */
    static ListView getSessionList(SessionView view) {
        return view.sessionList;
    }

    static Vector getSessionItems(SessionView view) {
        return view.sessionItems;
    }

    static int getPendingIndex(SessionView view) {
        return view.pendingIndex;
    }

    /**
     * Returns the value just stored so a caller can use it inline.
     */
    static int setPendingIndex(SessionView view, int pendingIndex) {
        view.pendingIndex = pendingIndex;
        return pendingIndex;
    }

    static String[] getLabels(SessionView view) {
        return view.labels;
    }

    static boolean isEditMode(SessionView view) {
        return view.editMode;
    }

    static Image2 getCheckedIcon(SessionView view) {
        return view.checkedIcon;
    }

    /**
     * True when the user name is among the edit-mode selection keys.
     */
    static boolean isSelected(SessionView view, String userName) {
        return view.selectedSessions.containsKey(userName);
    }

    static Image2 getUncheckedIcon(SessionView view) {
        return view.uncheckedIcon;
    }
}
