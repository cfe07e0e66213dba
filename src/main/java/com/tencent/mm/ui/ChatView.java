/*
 * Shows one conversation as a scrolling message list, filled and updated by a ChatItemManager,
 * above a bottom bar whose contents depend on the device profile. There are three layouts: a touch
 * layout with a more-menu, a key-driven layout with a hold-to-talk row, and a wide-screen layout
 * with a single field and a smiley preview. The constructor builds that bar, restores the saved
 * draft and input mode, adds the menu commands and registers for events through onIdle;
 * handleEvent then feeds new and changed messages to the adapter. Click, pointer and key handlers
 * share the flags inputMode, inVoiceSubmenu and moreMenuShown to swap the text field, hold-to-talk
 * button, smiley panel and more-menu in and out of bottomBar. onDragStart and onDragEnd empty and
 * reload the list as the view leaves and regains the front, buildContent saves the draft and
 * releases everything on exit, and the static accessors at the end let helper runnables and
 * listeners reach private state.
 */
package com.tencent.mm.ui;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.StringTable;
import unnamed.AppMsgParser;
import unnamed.Alignment;
import unnamed.App;
import unnamed.AudioSettings;
import unnamed.BaseFormView;
import unnamed.BatchGetContactScene;
import unnamed.Border;
import unnamed.Button;
import unnamed.ChatHelper;
import unnamed.ChatHistoryForm;
import unnamed.ChatItemManager;
import unnamed.ChatListView;
import unnamed.ChatMessage;
import unnamed.ChatRoomMessage;
import unnamed.Component;
import unnamed.Container;
import unnamed.Contact2;
import unnamed.ContactItem;
import unnamed.ContactList2;
import unnamed.ContactStore;
import unnamed.ConversationEntry;
import unnamed.DefaultLayout;
import unnamed.DeviceInfo;
import unnamed.DeviceProfile;
import unnamed.DotIndicator;
import unnamed.EditableItem;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.GestureHandler2;
import unnamed.Graphics2;
import unnamed.GridLayout;
import unnamed.Image2;
import unnamed.ImageChatManager;
import unnamed.InputField;
import unnamed.InputField2;
import unnamed.ItemChosenListener;
import unnamed.ItemListener;
import unnamed.LabelItem;
import unnamed.LeftImageItem;
import unnamed.LeftTextItem;
import unnamed.LeftVoiceItem;
import unnamed.Localizer;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.MessageItem;
import unnamed.MessageToast;
import unnamed.MsgKeyHelper;
import unnamed.NetRequest;
import unnamed.OwnerExtra;
import unnamed.OwnerInfo;
import unnamed.PlatformState;
import unnamed.RightImageItem;
import unnamed.RightTextItem;
import unnamed.RightVoiceItem;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.UiSettings;
import unnamed.SmileyListener;
import unnamed.SmileyPanel;
import unnamed.SmileyRowItem;
import unnamed.SmileyView;
import unnamed.Spacing;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.TextCache;
import unnamed.TextMsgDetailView;
import unnamed.TextRun;
import unnamed.TaskScheduler;
import unnamed.VoicePlayer;
import unnamed.WeChatContactProfileView;
import unnamed.XmlNode;
import unnamed.XmlParser;

/**
 * 聊天界面
 */
public final class ChatView extends BaseFormView
    implements ItemChosenListener, SmileyListener, ItemListener, EventHandler
{

    /**消息会话*/
    private ImageChatManager session;
    /**消息适配器*/
    private ChatItemManager chatAdapter;
    /**更多按钮*/
    private LabelItem moreButton;
    /**语音切换按钮*/
    private LabelItem voiceToggleButton;
    /**表情按钮*/
    private LabelItem emoticonButton;
    /**按住说话按钮*/
    private Container holdToTalkButton = null;
    /**更多菜单是否已显示*/
    private boolean moreMenuShown = false;
    /**更多菜单分割条*/
    private Container moreSeparator;
    /**
     * Second separator image; it is always added and removed together with moreSeparator around
     * the more-menu.
     */
    private Container moreSeparatorLight;
    /**输入栏菜单分割条*/
    private Container inputSeparator;
    /**相册按钮*/
    private LabelItem photoButton;
    /**相机按钮*/
    private LabelItem cameraButton;
    /**输入区域*/
    private EditableItem inputText;
    /**
     * Wide-screen preview field that takes inputText's place while the smiley panel is open; it
     * shows at most the three characters before inputText's cursor.
     */
    private EditableItem smileyInputText;
    /**发送按钮*/
    private final Button sendButton = createCommand(StringTable.instance.send, "/icon/send_submit.png");
    /**语音/发送切换按钮*/
    private final Button recordButton = new Button(Localizer.getInstance().localize("Record", "Record"));
    /**消息显示列表*/
    private ChatListView msgList = new ChatListView(new Alignment(2));
    /**是否为聊天室的标记*/
    private boolean isChatRoom = false;
    /**关联用户*/
    private String userName;
    /**
     * The voice message last handed to playVoice; a second click on it while audio is playing
     * stops playback instead of restarting it.
     */
    private ChatMessage pendingMsg;
    /**
     * Horizontal origin of the 150-pixel recording overlay, centred on the screen: a
     * 240-pixel-wide screen gives (240 − 150) / 2 = 45. Being static, it uses the screen size
     * known when the class loads.
     */
    private static final int interphoneX = (DeviceProfile.screenWidth - 150) / 2;
    /**
     * Vertical origin of the same overlay, 40 pixels above centre: a 320-pixel-high screen gives
     * (320 − 150) / 2 − 40 = 45.
     */
    private static final int interphoneY = (DeviceProfile.screenHeight - 150) / 2 - 40;
    private VoicePlayer voiceService = App.getInstance().getVoicePlayer();
    /**
     * Loaded on the first overlay paint and dropped in onDragStart, so a view in the background
     * does not hold the image.
     */
    private Image2 interphoneIcon;
    private boolean firstLoad = true;
    /**
     * Time of the last animation step; startRecord sets it to 0 so the first overlay paint always
     * advances the frame.
     */
    private long lastAnimTime = 0L;
    /**
     * Number of volume bars drawn minus one, from 0 to 5; startRecord sets -1 so the first advance
     * lands on frame 0, which is one bar.
     */
    private int animFrame = 0;
    /**
     * The normal hint, kept so resetHint can put it back after startRecord replaced it with the
     * release-to-send hint.
     */
    private String inputHint = null;
    /**
     * Listener given to session.playVoice for each voice message this view starts playing.
     */
    private VoicePlayCallback recordListener = new VoicePlayCallback(this, (byte) 0);
    /**会话参考*/
    private String displayName;
    /**输入区域布局*/
    private ChatListView inputBar;
    /**聊天对象参考*/
    private ChatRoomMessage conversation;
    /**群成员数*/
    private int unreadCount;
    /**
     * Editor cursor saved when the smiley panel opens; insertText places smileys at this position,
     * and -1 means no field or editor was available.
     */
    private int cursorPos;
    /**手势识别器*/
    private GestureHandler2 gestureHandler;
    /**
     * Draft read from ImageChatManager's cache on voice-input devices; buildContent writes the
     * field's text back under the same user name.
     */
    private String draftText;
    /**显示聊天的标题*/
    private String chatTitle;
    /**
     * Becomes true on the first message event (2 or 215) and makes buildContent clear settings
     * entry 52 and pass the last stored message to SessionManager.
     */
    private boolean sessionOpened;
    private Button copyAction;
    private Button pasteAction;
    private Button quoteAction;
    private Button forwardAction;
    private Button playAction;
    private String copiedText;
    /**
     * These five flags record whether each context command is currently in the menu, so
     * updateSelection adds or removes each command at most once.
     */
    private boolean copyShown;
    private boolean pasteShown;
    private boolean quoteShown;
    private boolean playShown;
    private boolean forwardShown;
    /**
     * Target of the copy, paste, quote, forward and play commands; for a SmileyRowItem it holds
     * that row's hostView rather than the row itself.
     */
    private Component selectedItem;
    private LabelItem prevArrowButton;
    private LabelItem nextArrowButton;
    private Image2 prevIcon;
    private Image2 nextIcon;
    private ChatListView arrowBar;
    /**
     * Created only on voice-input devices; the compact smiley panel removes it from the form when
     * it opens.
     */
    private Container pendingBar;
    private final ChatView self;
    /**
     * True when the last press landed on inputText; onFocusGained and onPointerUp use it to tell a
     * tap on the field from a tap elsewhere.
     */
    private boolean inputTouched;
    private long lastToastTime;
    /**
     * Set when a click stopped the playing voice message, and cleared at the start of every voice
     * click.
     */
    private boolean pendingSend;
    /**
     * Queue of incoming unplayed voice messages found after the clicked one, to be played in turn;
     * startRecord and every voice click empty it first.
     */
    private Vector selectedMsgs;
    /**窗口布局*/
    ChatListView bottomBar;
    /**输入模式*/
    private int inputMode;
    /**是否为选择的表情组合菜单*/
    private boolean inVoiceSubmenu;
    /**
     * Created on first use by showSubmitBar and reused afterwards.
     */
    private SmileyPanel smileyPanel;
    private DotIndicator smileyPanelBar;
    /**
     * Compact devices only: a label with the one-based current page over the page count, e.g.
     * "1/4" for page index 0 of four pages.
     */
    private Container pageIndicator;
    /**
     * Built on the first click of moreButton; on devices that are neither wide nor compact,
     * showSubmitBar empties it and loads the smiley panel into it, and hideMoreMenu rebuilds the
     * tool buttons.
     */
    private ChatListView moreMenuBar;
    /**语音输入视图*/
    ChatPager voiceInputView;
    private ChatListView voiceBar;
    /**
     * Cursor and text snapshot taken by setCursor and applied once by onActivated, which then
     * resets them to -1 and an empty string.
     */
    private int savedCursorPos;
    private String savedText;

    /**
     * 构造函数
     * @param aUser 用户名
     * @param disName 显示名称
     */
    private ChatView(String aUser, String disName)
    {
        // The base form gets the display name as its initial title; for chat rooms updateTitle
        // below replaces it with the counted title.
        super(disName);
        new Button(StringTable.instance.forwardLabel);
        cursorPos = 0;
        sessionOpened = false;
        copyAction = new Button(StringTable.instance.copy);
        pasteAction = new Button(StringTable.instance.paste);
        quoteAction = new Button(StringTable.instance.quoteLabel);
        forwardAction = new Button(StringTable.instance.forwardLabel);
        playAction = Styles.playStyle;
        copiedText = "";
        copyShown = false;
        pasteShown = false;
        quoteShown = false;
        playShown = false;
        forwardShown = false;
        prevArrowButton = new LabelItem("");
        nextArrowButton = new LabelItem("");
        arrowBar = new ChatListView(new Alignment(1));
        inputTouched = false;
        lastToastTime = 0L;
        pendingSend = false;
        selectedMsgs = new Vector();
        inputMode = 0;
        inVoiceSubmenu = false;
        self = this;
        chatTitle = disName;
        new StringBuffer("usrName :").append(aUser).append("  disName :").append(chatTitle).toString();
        LogWriter.emptyHook2();
        // These static markers show that a chat view for aUser is open; buildContent puts them
        // back to false and null.
        ImageChatManager.busyFlag = true;
        ImageChatManager.lastSavedPath = aUser;
        LogWriter.emptyHook2();
        // Text caching stays off while the view is open and is turned back on at the very end of
        // buildContent.
        TextCache.enabled = false;

        DeviceProfile.resetBounds(this);

        userName = aUser;
        displayName = disName;
        session = App.getInstance().getChattingManager(userName);
        // Rooms are recognised only by the "@chatroom" marker in the user name: "123@chatroom" is
        // a room and "alice" is not. The flag selects the title, the menu commands and the
        // adapter's mode.
        isChatRoom = userName.indexOf("@chatroom") != -1;
        chatAdapter = new ChatItemManager(session, msgList, isChatRoom, this);
        // The adapter's static dialog owner points at the newest view; onDragEnd sets it again
        // when this view comes back to the front.
        ChatItemManager.progressDialog = this;
        if (isChatRoom) {
            updateTitle();
        }

        setLayout(new DefaultLayout());
        setFocusEnabled(false);

        msgList.setScrollable(true);
        // Scrolling to the end is done explicitly by onSend, layoutItems and the posted runnables
        // rather than on every addition.
        msgList.setAutoScroll(false);

        // Gesture handling is registered for touch and compact devices and unregistered in
        // buildContent.
        if (DeviceProfile.hasTouchPanel() || DeviceProfile.isCompact()) {
            gestureHandler = new GestureListener(this, 49279);
            GestureHandler2.register(this, gestureHandler);
        }

        // Voice-input devices get a bottom bar with a voice/text toggle; the touch and non-touch
        // branches below differ in the field class, the change listener, the more button and the
        // slot the text field uses.
        if (DeviceProfile.hasVoiceInput()) {
            pendingBar = createIndicator();

            if (DeviceProfile.hasTouchPanel()) {
                //获取已开通的输入模式
                ConversationEntry entry = ServiceLocator.getInstance().getLastMessageStorage().getLastMsg(userName);
                // The last-message entry of this conversation keeps the input mode used last time;
                // with no entry the view starts in text mode 0, and any other stored value starts
                // with the hold-to-talk button.
                if (entry != null) {
                    inputMode = entry.getImgFlag();
                } else {
                    inputMode = 0;
                }

                bottomBar = new ChatListView();
                bottomBar.setLayout(new Alignment(2));

                inputBar = new ChatListView();
                inputBar.setLayout(new DefaultLayout());
                DeviceProfile.resetBounds(inputBar);

                moreButton = new LabelItem("");
                moreButton.setStyleName("Label");
                DeviceProfile.setPaddings(moreButton, 0, 0, 0, 0);
                DeviceProfile.setMargins(moreButton, 0, 0, 0, 0);

                Image2 moreIcon = DeviceProfile.loadImage("/icon/appmore.png");
                moreButton.setIcon(moreIcon);
                Image2 moreIconFocus = DeviceProfile.loadImage("/icon/appmore-focus.png");
                // The focus image serves as both action images, so the button looks the same
                // pressed and focused.
                moreButton.setAction(moreIconFocus);
                moreButton.setAltAction(moreIconFocus);
                moreButton.setActionListener(this);

                voiceToggleButton = new LabelItem();
                voiceToggleButton.setStyleName("Label");

                voiceToggleButton.setActionListener(this);
                DeviceProfile.setPaddings(voiceToggleButton, 0, 0, 0, 0);
                DeviceProfile.setMargins(voiceToggleButton, 0, 0, 0, 0);
                DeviceProfile.resetBounds(voiceToggleButton);

                holdToTalkButton = new Container();
                holdToTalkButton.setStyleName("HoldToTalkBtn");
                holdToTalkButton.setHeight(40);
                holdToTalkButton.setWidth(145);
                DeviceProfile.setPaddings(holdToTalkButton, 0, 0, 0, 0);
                holdToTalkButton.setText(StringTable.instance.holdToTalk);
                holdToTalkButton.setMarginX(4);
                holdToTalkButton.setMarginY(4);

                voiceBar = new ChatListView();
                voiceBar.setLayout(new GridLayout(1, 2));
                DeviceProfile.resetBounds(moreButton);
                DeviceProfile.resetBounds(voiceToggleButton);
                voiceBar.setSticky(true);
                DeviceProfile.resetBounds(voiceBar);

                // Input is a single line of at most 1000 characters; onInputChanged treats a
                // trailing newline as send.
                inputText = new InputField(2, null);
                inputText.setSingleLine(true);
                inputText.setMaxLength(1000);
                inputText.setItemListener(this);
                inputText.setChangeListener(new RefreshListener(this));
                inputHint = StringTable.instance.chatHintText;
                inputText.setHint(inputHint);
                inputText.setStyleName("TextField_White");
                DeviceProfile.setPaddings(inputText, 0, 0, 0, 0);

                // On touch devices the text field sits inside this pager, and the pager takes the
                // East slot of inputBar in text mode.
                voiceInputView = new ChatPager(inputText);
                Spacing spacing = new Spacing();
                spacing.setFixed(true);
                spacing.setGap(4);
                voiceInputView.setSpacing(spacing);
                voiceInputView.setStyleName("TextField_White");
                voiceInputView.add(inputText);
                DeviceProfile.resetBounds(voiceInputView);

                //输入方式的控制
                if (inputMode == 0) {
                    DeviceProfile.setIconAndText(voiceToggleButton, "/icon/InputVoice.png", "/icon/InputVoice_focus.png");
                    inputBar.add("East", voiceInputView);
                } else {
                    inputBar.add("East", holdToTalkButton);
                    DeviceProfile.setIconAndText(voiceToggleButton, "/icon/InputText.png", "/icon/InputText_focus.png");
                }

                // The toggle sits West of the field or hold-to-talk button, and the more button
                // takes the Center slot.
                inputBar.add("West", voiceToggleButton);
                inputBar.add("Center", moreButton);

                DeviceProfile.setGap(bottomBar, 0x363636, 255);
                DeviceProfile.setGap(inputBar, 0x363636, 255);

                //分割条
                inputSeparator = DeviceProfile.createLabel("/icon/separator_light.png");
                DeviceProfile.resetBounds(inputSeparator);
                // A 10-pixel separator is added before inputBar, so bottomBar holds the separator
                // first and the input row after it.
                inputSeparator.setThickness(10);
                bottomBar.add(inputSeparator);
                bottomBar.add(inputBar);
                DeviceProfile.resetBounds(bottomBar);
                addComponent("South", bottomBar);
            } else {
                //获取已开通的输入模式
                ConversationEntry entry = ServiceLocator.getInstance().getLastMessageStorage().getLastMsg(userName);
                if (entry != null) {
                    inputMode = entry.getImgFlag();
                } else {
                    inputMode = 0;
                }

                bottomBar = new ChatListView();
                bottomBar.setLayout(new Alignment(2));

                inputBar = new ChatListView();
                inputBar.setLayout(new DefaultLayout());
                DeviceProfile.resetBounds(inputBar);

                voiceToggleButton = new LabelItem();
                voiceToggleButton.setStyleName("Label");

                voiceToggleButton.setActionListener(this);
                DeviceProfile.setPaddings(voiceToggleButton, 0, 0, 0, 0);
                DeviceProfile.setMargins(voiceToggleButton, 0, 0, 0, 0);
                DeviceProfile.resetBounds(voiceToggleButton);

                holdToTalkButton = new Container();
                holdToTalkButton.setStyleName("HoldToTalkBtn");
                holdToTalkButton.setHeight(40);
                holdToTalkButton.setWidth(145);
                DeviceProfile.setPaddings(holdToTalkButton, 0, 0, 0, 0);
                holdToTalkButton.setText(StringTable.instance.holdToTalk);
                holdToTalkButton.setMarginX(4);
                holdToTalkButton.setMarginY(4);

                voiceBar = new ChatListView();
                voiceBar.setLayout(new GridLayout(1, 2));
                DeviceProfile.resetBounds(voiceToggleButton);
                voiceBar.setSticky(true);
                DeviceProfile.resetBounds(voiceBar);

                inputText = new InputField2(2, null);
                inputText.setSingleLine(true);
                inputText.setMaxLength(1000);
                inputText.setItemListener(this);
                inputText.setChangeListener(new ReloadListener(this));
                inputHint = StringTable.instance.chatHintText;
                inputText.setHint(inputHint);
                inputText.setStyleName("TextField_White");
                DeviceProfile.setPaddings(inputText, 0, 0, 0, 0);

                // Pointing the field's next field at itself keeps focus moves on the field.
                inputText.setNextField(inputText);
                // Non-touch devices get a 44-pixel hold-to-talk button instead of the 40 set
                // above.
                holdToTalkButton.setHeight(44);
                //输入方式的控制
                if (inputMode == 0) {
                    DeviceProfile.setIconAndText(voiceToggleButton, "/icon/InputVoice.png", "/icon/InputVoice_focus.png");
                    inputBar.add("Center", inputText);
                } else {
                    inputBar.add("Center", holdToTalkButton);
                    DeviceProfile.setIconAndText(voiceToggleButton, "/icon/InputText.png", "/icon/InputText_focus.png");
                }
                inputBar.add("West", voiceToggleButton);
                DeviceProfile.setGap(bottomBar, 0x363636, 255);
                DeviceProfile.setGap(inputBar, 0x363636, 255);

                //分割条
                inputSeparator = DeviceProfile.createLabel("/icon/separator_light.png");
                DeviceProfile.resetBounds(inputSeparator);
                inputSeparator.setThickness(10);
                bottomBar.add(inputSeparator);
                bottomBar.add(inputBar);
                DeviceProfile.resetBounds(bottomBar);
                addComponent("South", bottomBar);
            }
            // Restores the draft saved by buildContent the last time this conversation was left.
            draftText = ImageChatManager.getCachedValue(aUser);
            inputText.setText(draftText);
        }

        // Wide-screen devices get a bar with a single field whose send listener sends the text;
        // this branch assigns bottomBar and inputText whether or not the voice-input branch ran.
        if (DeviceProfile.isWideScreen()) {
            bottomBar = new ChatListView();
            bottomBar.setLayout(new Alignment(2));
            DeviceProfile.resetBounds(bottomBar);

            inputText = new InputField2(1, null);
            inputText.setSingleLine(true);
            inputText.setMaxLength(1000);
            inputText.setItemListener(this);
            inputHint = StringTable.instance.chatHintText;
            inputText.setHint(StringTable.instance.chatHintText);
            inputText.setStyleName("TextField_White");
            inputText.setNextField(inputText);
            inputText.setInputMode(3);
            DeviceProfile.setMargins(inputText, 6, 4, 6, 6);
            inputText.setChangeListener(new UpdateListener(this));
            inputText.setSendListener(new SendTextListener(this));

            bottomBar.add(inputText);
            addComponent("South", bottomBar);
            inputText.setText(ImageChatManager.getCachedValue(aUser));
            msgList.setAutoScroll(false);
        }

        // Sets the field's action label according to whether the restored draft has text.
        updateSendButton(inputText.getText().length() > 0);

        // firstLoad is always true for a new view, so exactly one centring runnable is posted;
        // wide screens first focus the field and mark the adapter loaded.
        if (DeviceProfile.isWideScreen()) {
            if (firstLoad) {
                firstLoad = false;
                setFocus(inputText);
                chatAdapter.markLoaded(true);
                EventCenter.postRunnable(new ShowCenterRunnable(this));
            }
        } else {
            if (firstLoad) {
                firstLoad = false;
                EventCenter.postRunnable(new CenterViewTask(this));
            }
            // On non-wide devices focus is cleared so no field is selected when the view opens.
            resetInput();
        }

        // bodyStyle acts as back in onClick; tipStyle, the history command errorStyle and the
        // others follow in order, with rooms adding the member-list and contact-chooser commands
        // and single chats the profile command plus, except for the user "weixin", a contact
        // chooser.
        addCommand(Styles.bodyStyle);
        addRightCommand(Styles.tipStyle);
        if (isChatRoom) {
            addRightCommand(Styles.listStyle);
            addRightCommand(Styles.buttonStyle);
        } else {
            addRightCommand(Styles.hintStyle);
            if (!"weixin".equals(userName)) {
                addRightCommand(Styles.buttonAltStyle); //该会话为单聊的时候才支持查看资料
            }
        }
        addRightCommand(Styles.errorStyle);
        // Key-driven devices get file selection, camera (only with video capture) and the smiley
        // panel as menu commands, since they have no more-menu; touch devices get the send button
        // first instead.
        if (!DeviceProfile.hasTouchPanel()) {
            addRightCommand(Styles.titleStyle);
            if (DeviceInfo.videoCaptureSupported) {
                addRightCommand(Styles.subtitleStyle);
            }
            addRightCommand(Styles.tabStyle);
        } else {
            addPrimaryCommand(sendButton);
        }

        // Registers this view for every event handleEvent deals with.
        onIdle();
        // Editing mode is switched on while the view is open and off again in buildContent.
        EditableItem.setEditing(true);
    }

    /**
     * Looks up the contact for a display name, falling back to the raw user name when none is
     * stored, then pops every view above the bottom one and pushes the new chat on top.
     */
    public static void open(String user) {
        Contact2 contact = ServiceLocator.getInstance().getContactStorage().getContact(user);
        ViewManager.popViews(ViewManager.viewCount - 1);
        ChatView view;
        ViewManager.pushView(view = new ChatView(user, contact == null ? user : ContactItem.getDisplayName(contact)));
    }

    private void updateTitle() {
        // ensureConversation may request the talker's contact data when no room record is known
        // yet.
        ensureConversation();

        String user = session.getTalker();
        conversation = ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName(user);
        if (conversation != null && conversation.getUsernameList() != null) {
            // The title counts the room's members plus one when the own user name (settings string
            // 0) is missing from the list: 5 listed members without the user gives "(6)". Without
            // a room record or member list the title stays as it was.
            unreadCount = conversation.getUsernameList().size();
            UiSettings settings = ServiceLocator.getInstance().getSettings();
            Vector members = ChatRoomMessage.getUsernamesOf(userName);
            if (!members.contains(settings.getString((short)0))) {
                unreadCount++;
            }
            // A title that is still the raw room id is replaced by the generic group-chat text
            // before the count is added.
            if (chatTitle.indexOf("@chatroom") != -1) {
                chatTitle = StringTable.instance.groupChat;
            }

            setTitle(new StringBuffer().append(chatTitle).append("(").append(unreadCount).append(")").toString());
        }
    }

    public final void onPointerMove(int x, int y)
    {
        // While recording, pointer moves are not passed on, so the list does not scroll under the
        // recording overlay.
        if (!isBusy()) {
            super.onPointerMove(x, y);
        }
    }

    private void ensureConversation() {
        if (session == null) {
            return;
        }

        String user = session.getTalker();
        // In a room the field keeps what updateTitle stored earlier, so on the first call it is
        // still null and a contact request goes out for the talker.
        if (!isChatRoom) {
            conversation = ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName(user);
        }
        // With no record, a one-entry list holding the talker is sent through BatchGetContactScene
        // to fetch its data.
        if (conversation == null) {
            ContactList2 contacts = new ContactList2();
            contacts.add(user);
            new BatchGetContactScene();
            BatchGetContactScene.send(contacts);//获取联系人
        }
    }

    private void resetInput() {
        // Wide screens keep focus on their single field; every other profile drops focus.
        if (DeviceProfile.isWideScreen()) {
            return;
        }
        setFocus(null);
    }

    public final void onSend(ChatListView sender) {
        // Relays out and scrolls to the last row of sender; an empty list is left untouched.
        int size = sender.size();
        if (size <= 0) {
            return;
        }
        invalidateLayout();
        scrollToItem(sender.getItem(size - 1));
        repaint();
    }

    private void updateSendButton(boolean isChanged)
    {
        // Touch devices send through the sendButton command, so the label is left alone. Compact
        // devices always show the send label; others show send while the field has text and record
        // while it is empty.
        if (DeviceProfile.hasTouchPanel()) {
            return;
        }

        if (DeviceProfile.isCompact())
        {
            addPrimaryCommand(sendButton);
            inputText.setActionLabel(sendButton.getLabel());
        } else if (isChanged) {
            inputText.setActionLabel(sendButton.getLabel());
        }
        else {
            inputText.setActionLabel(recordButton.getLabel());
        }
    }

    private void hideInputBarIfIdle()
    {
        // Removes bottomBar only when the platform flag is on, the bar is present, the form is
        // under 300 pixels high and the screen is not wide; on touch devices onLayout adds it back
        // once the form is taller than 300 pixels.
        if (!PlatformState.enabled) {
            return;
        }

        if (contains(bottomBar) && getHeight() < 300 && !DeviceProfile.isWideScreen()) {
            LogWriter.debug("ChatView", "hideInputBar");
            removeComponent(bottomBar);
        }
    }

    public final void onInputChanged(EditableItem item) {
        String inputStr = item.getText();
        int tStrLen = inputStr.length();

        // The send/record label follows every text change.
        updateSendButton(tStrLen > 0);

        if (tStrLen > 0) {
            byte[] dat = inputStr.getBytes();

            // 以换行结尾时视为发送
            if (dat[dat.length - 1] == '\n') {
                // A lone newline is cleared without sending anything.
                if (tStrLen == 1) {
                    inputText.setText("");
                    return;
                }

                // Counts trailing newline bytes; each is one character, so the count also trims
                // characters: "hi\n\n" has length 4, lineCount 2 and sends "hi".
                int lineCount = 0;
                for (int i = dat.length - 1; i >= 0 && dat[i] == '\n'; i--) {
                    lineCount++;
                }

                String sendStr = inputStr.substring(0, tStrLen - lineCount);
                inputText.setText("");
                // The field is cleared before the send is posted, and the send itself runs later
                // on the event thread with the original length and the trimmed text.
                EventCenter.postRunnable(new PageLoadRunnable(this, tStrLen, sendStr));
                return;
            }

            // Other edits let the pager relayout when it has more content, except while the smiley
            // panel is open.
            if (!inVoiceSubmenu && voiceInputView != null && voiceInputView.hasMore()) {
                voiceInputView.scheduleUpdate();
            }
        }
    }

    public final void onClick(ActionEvent event)
    {
        LogWriter.emptyHook2();
        // Every click is ignored while a recording is running.
        if (isBusy()) {
            return;
        }

        Button cmd = event.getCommand();

        // The send command sends and closes any smiley panel; a different command with the send
        // label, such as the field's action label, only sends.
        if (cmd == sendButton)
        {
            LogWriter.emptyHook2();
            sendInputText();
            restoreInputBar();
        } else if (cmd != null && cmd.getLabel().equals(sendButton.getLabel())) {
            sendInputText();
        } else {
            if (cmd == Styles.bodyStyle) {
                // With the smiley panel open, back closes the panel instead of leaving the chat;
                // the early return also skips super.onClick.
                if (inVoiceSubmenu) {
                    restoreInputBar();
                    return;
                }
                ViewManager.goBackOne();
                return;
            }

            if (cmd == Styles.tipStyle) {
                // hideInputBarIfIdle runs at once and ResumeRunnable follows 200 ms later.
                hideInputBarIfIdle();
                TaskScheduler.schedule(new ResumeRunnable(this), 200L);
            }
            else if (cmd == Styles.errorStyle) {
                // refreshAll makes onDragEnd jump to the last row when this view comes back from
                // the history screen.
                chatAdapter.refreshAll = true;
                ChatHistoryForm.openChat(this.userName);
            }
            else if (cmd == Styles.titleStyle) {
                ViewManager.showFileSelector(this);
            }
            else if (cmd == Styles.subtitleStyle) {
                CameraView.showCameraView(1);
            }
            else if (cmd == Styles.buttonStyle) {
                // Exceptions while preparing the member chooser are only logged, and the view
                // stays as it is.
                try {
                    String user = session.getTalker();
                    ChatHelper.prepareMembers(ChatRoomMessage.getUsernamesOf(user));
                    Object[] args = new Object[] {
                        new Integer(16), new Boolean(true), StringTable.instance.chatroomChooseContact, user
                    };
                    ViewManager.pushView(new ContactView(args));
                } catch (Exception e) {
                    LogWriter.debug("ChatView", e.toString());
                }
            }
            else if (cmd == Styles.listStyle) {
                String user = session.getTalker();
                ChatRoomMessage chatRoom = ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName(user);
                if (chatRoom != null) {
                    Object[] args2 = new Object[] {
                        user
                    };
                    ViewManager.pushView(new GroupMemberView(args2));
                } else {
                    // Without a stored room record the member list cannot be built, so a warning
                    // is shown instead.
                    MessageForm.showWarning(StringTable.instance.getChatRoomMemberErr);
                }
            }
            else if (cmd == Styles.buttonAltStyle) {
                // Opens the same contact chooser as in rooms, prepared with the members listed for
                // the single talker.
                Object[] args3 = new Object[] {
                    new Integer(16), new Boolean(true), StringTable.instance.chatroomChooseContact, session.getTalker()
                };
                String user = session.getTalker();
                ChatHelper.prepareMembers(ChatRoomMessage.getUsernamesOf(user));
                ViewManager.pushView(new ContactView(args3));
            }
            else if (cmd == Styles.hintStyle) {
                Contact2 contact = ContactStore.findContact(session.getTalker());
                if (contact != null) {
                    ViewManager.pushView(new WeChatContactProfileView(contact, false, 9, new TextResultHandler(this)));
                }
            }
            else if (cmd == Styles.tabStyle) {
                // On compact devices the smiley panel works on the text field, so hold-to-talk
                // mode is switched back first.
                if (DeviceProfile.isCompact() && inputMode == 1) {
                    switchInputMode(0, false);
                }
                showSubmitBar();
            } else if (cmd == copyAction) {
                // Copy stores text in ChatItemManager's shared slot, taken from a row's message
                // content or from the whole input field.
                if (selectedItem == null) {
                    return;
                }

                if (selectedItem instanceof MessageItem) {
                    copiedText = ((MessageItem)selectedItem).message.getContent();
                } else if (selectedItem instanceof EditableItem) {
                    copiedText = inputText.getText();
                }
                ChatItemManager.setTalker(copiedText);
            } else if (cmd == pasteAction) {
                // Paste appends the shared text to the end of the input, not at the cursor, and
                // only while the field itself is the selection.
                if (selectedItem instanceof EditableItem) {
                    String s = ChatItemManager.getTalker();
                    if (!StringUtil.isEmpty(s) && inputText != null) {
                        String input = inputText.getText();
                        inputText.setText(new StringBuffer().append(input).append(s).toString());
                    }
                }
            } else if (cmd == quoteAction) {
                // The quote, forward and play commands act only on selectable rows that carry a
                // message, passing the row and message to the adapter.
                if (selectedItem != null && selectedItem instanceof MessageItem) {
                    MessageItem messageItem = (MessageItem)selectedItem;
                    if (!messageItem.isSelectable() || messageItem.message == null) {
                        return;
                    }

                    chatAdapter.deleteMsg(messageItem, messageItem.message);
                }
            } else if (cmd == forwardAction) {
                if (selectedItem != null && selectedItem instanceof MessageItem) {
                    MessageItem messageItem = (MessageItem)selectedItem;
                    if (!messageItem.isSelectable() || messageItem.message == null) {
                        return;
                    }

                    chatAdapter.saveImageToAlbum(messageItem.message, false);
                }
            } else if (cmd == playAction && selectedItem != null && selectedItem instanceof MessageItem) {
                MessageItem messageItem = (MessageItem)selectedItem;
                if (!messageItem.isSelectable() || messageItem.message == null) {
                    return;
                }

                chatAdapter.resendMsg(messageItem, messageItem.message);
            }
        }

        // Clicks on bar widgets arrive through the event source rather than as commands.
        if (event.getSource() != null) {
            if (event.getSource() == null) {
                disableCursor(inputText);
                String user = this.userName;
                inputText.getText();
                SmileyView view;
                ViewManager.pushView(view = new SmileyView());
            } else if (event.getSource() == moreButton) {
                LogWriter.debug("ChatView", "btnMore");
                // A click while the menu is in bottomBar closes it; otherwise the emoticon, photo
                // and camera buttons and the two separators are built once and the menu is shown.
                if (moreMenuBar != null && bottomBar.contains(moreMenuBar)) {
                    bottomBar.remove(moreMenuBar);
                    bottomBar.remove(moreSeparator);
                    bottomBar.remove(moreSeparatorLight);
                    moreMenuShown = false;
                } else {
                    if (moreMenuBar == null) {
                        moreMenuBar = new ChatListView(new Alignment(1));

                        emoticonButton = createToolButton(StringTable.instance.sendEmotions, "/icon/emoticon.png");
                        DeviceProfile.setPaddings(emoticonButton, 4, 4, 7, 4);
                        photoButton = createToolButton(StringTable.instance.chatSendPicExtralPhotoAlbum, "/icon/photo.png");
                        DeviceProfile.setPaddings(photoButton, 4, 4, 4, 4);
                        cameraButton = createToolButton(StringTable.instance.chatSendPicExtralTakePhoto, "/icon/camara.png");
                        DeviceProfile.setPaddings(cameraButton, 4, 4, 4, 7);

                        moreMenuBar.add(emoticonButton);
                        moreMenuBar.add(photoButton);
                        moreMenuBar.add(cameraButton);

                        moreSeparator = DeviceProfile.createLabel("/icon/separator.png");
                        DeviceProfile.setPaddings(moreSeparator, 0, 0, 0, 0);
                        DeviceProfile.setMargins(moreSeparator, 0, 0, 0, 0);

                        moreSeparatorLight = DeviceProfile.createLabel("/icon/separator_light.png");
                        DeviceProfile.resetBounds(moreSeparatorLight);
                    }

                    // inputBar is taken out and added again so it stays the last child of
                    // bottomBar, after the menu and separators.
                    if (bottomBar.contains(inputBar)) {
                        bottomBar.remove(inputBar);
                    }

                    if (!bottomBar.contains(moreMenuBar)) {
                        bottomBar.add(moreMenuBar);
                        bottomBar.add(moreSeparator);
                        bottomBar.add(moreSeparatorLight);
                    }
                    bottomBar.add(inputBar);

                    moreMenuShown = true;
                }

                invalidateLayout();
                repaint();
            } else if (event.getSource() == voiceToggleButton) {
                // 改变输入模式，并根据模式显示相应的状态
                if (inputMode == 0) {
                    // Toggles between text mode 0 and hold-to-talk mode 1, closing any open panel
                    // as well.
                    switchInputMode(1, true);
                } else {
                    switchInputMode(0, true);
                }
            } else if (event.getSource() == photoButton) {
                resetInput();
                ViewManager.showFileSelector(this);
            } else if (event.getSource() == cameraButton) {
                resetInput();
                CameraView.showCameraView(1);
            } else if (event.getSource() == emoticonButton) {
                // Text mode is forced after the panel opens, since smileys are inserted into the
                // text field.
                resetInput();
                disableCursor(inputText);
                showSubmitBar();
                if (inputMode == 1) {
                    switchInputMode(0, false);
                }
            } else if (event.getSource() == prevArrowButton) {
                // The arrows page the smiley panel only while it is in bottomBar.
                if (smileyPanel != null && bottomBar.contains(smileyPanel)) {
                    smileyPanel.moveToPreviousPage();
                }
            } else if (event.getSource() == nextArrowButton && smileyPanel != null && bottomBar.contains(smileyPanel)) {
                smileyPanel.moveToNextPage();
            }
        }

        // The base form handles every click that did not return early.
        super.onClick(event);
    }

    /**
     * 切换输入模式
     * @param toMode 输入模式
     */
    private void switchInputMode(int toMode, boolean replaceInputBar) {
        // Asking for the current mode does nothing, so repeated calls neither relayout nor close
        // panels.
        if (inputMode == toMode) {
            return;
        }

        inputMode = toMode;

        switch(toMode) {
            case 0:
                showVoiceButton();
                break;
            case 1:
                // Creates the hold-to-talk button if no constructor branch built one.
                if (holdToTalkButton == null) {
                    holdToTalkButton = new Container();
                    holdToTalkButton.setStyleName("HoldToTalkBtn");
                    DeviceProfile.setPaddings(holdToTalkButton, 0, 0, 0, 0);
                }
                holdToTalkButton.setText(StringTable.instance.holdToTalk);
                // Non-touch devices swap the plain field out; touch devices swap out the pager
                // that wraps it.
                if (!DeviceProfile.hasTouchPanel()) {
                    if (inputText != null && inputBar.contains(inputText)) {
                        inputBar.remove(inputText);
                    }
                    if (DeviceProfile.hasTouchPanel()) {
                        inputBar.add("East", holdToTalkButton);
                    } else if (DeviceProfile.isCompact()) {
                        inputBar.add("Center", holdToTalkButton);
                    }
                    DeviceProfile.setIconAndText(voiceToggleButton, "/icon/InputText.png", "/icon/InputText_focus.png");
                } else {
                    if (inputText != null && inputBar.contains(voiceInputView)) {
                        inputBar.remove(voiceInputView);
                    }
                    if (DeviceProfile.hasTouchPanel()) {
                        inputBar.add("East", holdToTalkButton);
                    } else if (DeviceProfile.isCompact()) {
                        inputBar.add("Center", holdToTalkButton);
                    }
                    DeviceProfile.setIconAndText(voiceToggleButton, "/icon/InputText.png", "/icon/InputText_focus.png");
                }
                break;
            default:
                // Any mode other than 0 or 1 falls back to text mode.
                inputMode = 0;
                showVoiceButton();
                break;
        }

        // replaceInputBar also closes the smiley panel, as the toggle click wants; callers that
        // manage the panel themselves pass false.
        if (replaceInputBar) {
            restoreInputBar();
        }

        invalidateLayout();
        repaint();
    }

    /**
     * 显示键盘输入栏
     */
    private void showVoiceButton() {
        // Removes the hold-to-talk button and puts the field back where its profile keeps it:
        // Center for wide and compact, the pager in East for touch. The toggle icon then shows
        // voice again.
        if (holdToTalkButton != null && inputBar.contains(holdToTalkButton)) {
            inputBar.remove(holdToTalkButton);
        }
        if (DeviceProfile.isWideScreen()) {
            inputBar.add("Center", inputText);
        } else if (DeviceProfile.hasTouchPanel()) {
            inputBar.add("East", voiceInputView);
        } else if (DeviceProfile.isCompact()) {
            inputBar.add("Center", inputText);
        }
        DeviceProfile.setIconAndText(voiceToggleButton, "/icon/InputVoice.png", "/icon/InputVoice_focus.png");
    }

    /**
     * 创建更多工具条上的按钮
     * @param label 文字
     * @param iconPath 图标地址
     * @return 更多工具条按钮
     */
    private LabelItem createToolButton(String label, String iconPath) {
        // Tool buttons are 70 pixels wide with dark text and border on an opaque background; their
        // listener is this view, so clicks reach onClick as event sources.
        LabelItem button = new LabelItem("");
        button.setStyleName("Label");
        DeviceProfile.setIconAndText(button, iconPath, null);
        button.setText(label);
        button.setFontSize(2);
        button.getStyle().setColor(0x262626);//黑色的字体
        button.getStyle().setBorder(Border.create(6, 6, 0x262626));
        button.getStyle().setBgTransparency(0xff);
        button.setActionListener(this);
        button.setWidth(70);
        button.setAlignment(4);
        return button;
    }

    /**
     * 隐藏更多菜单按钮
     */
    private void hideMoreMenu() {
        // Does nothing unless the menu is marked shown, and leaves moreMenuShown unchanged;
        // hideInputBottom clears it.
        if (moreMenuShown) {
            bottomBar.remove(moreMenuBar);
            bottomBar.remove(moreSeparator);
            bottomBar.remove(moreSeparatorLight);

            // If showSubmitBar had loaded the smiley panel into the menu, the tool buttons are put
            // back (camera only with video capture) and the page dots are removed.
            if (inVoiceSubmenu) {
                moreMenuBar.removeAll();
                moreMenuBar.add(emoticonButton);
                moreMenuBar.add(photoButton);
                if (DeviceInfo.videoCaptureSupported) {
                    moreMenuBar.add(cameraButton);
                }
                inVoiceSubmenu = false;
                if (smileyPanelBar != null && bottomBar.contains(smileyPanelBar)) {
                    bottomBar.remove(smileyPanelBar);
                }
            }
        }
    }

    /**
     * 恢复至默认的按钮栏
     */
    private void restoreInputBar() {
        // Wide screens take out the panel, dots and preview field, put the plain field back and
        // refresh its action label.
        if (DeviceProfile.isWideScreen()) {
            if (smileyPanel != null && bottomBar.contains(smileyPanel)) {
                bottomBar.remove(smileyPanel);
            }

            if (smileyPanelBar != null && bottomBar.contains(smileyPanelBar)) {
                bottomBar.remove(smileyPanelBar);
            }

            if (smileyInputText != null && bottomBar.contains(smileyInputText)) {
                bottomBar.remove(smileyInputText);
            }

            if (!bottomBar.contains(inputText)) {
                bottomBar.add(inputText);
            }

            if (!inputText.isShown()) {
                setFocus(inputText);
            }
            inVoiceSubmenu = false;

            String inputStr = inputText.getText();
            updateSendButton(inputStr != null && inputStr.length() > 0);
            repaint();
            // Remaining state is reset later by ResetStateRunnable on the event thread.
            EventCenter.postRunnable(new ResetStateRunnable(this));
            return;
        }

        // Compact devices only remove the panel and arrow row; the input row stays where it is.
        if (DeviceProfile.isCompact()) {
            if (bottomBar.contains(smileyPanel)) {
                bottomBar.remove(smileyPanel);
            }

            if (bottomBar.contains(arrowBar)) {
                bottomBar.remove(arrowBar);
            }
            inVoiceSubmenu = false;
            invalidateLayout();
            repaint();
            return;
        }

        EventCenter.removeRunnable(new ScrollToEndRunnable(this));
    }

    /**
     * 隐藏消息输入面板
     */
    final void hideInputBottom()
    {
        // Acts only when the more-menu is marked shown: it closes the menu if it really sits in
        // the bar and then clears the flag either way.
        if (!moreMenuShown) {
            return;
        }

        LogWriter.info("ChatView", "hideInputBottom");

        if (moreMenuBar != null && contains(bottomBar) && bottomBar.contains(moreMenuBar)) {
            hideMoreMenu();
            invalidateLayout();
            repaint();
        }
        moreMenuShown = false;
    }

    public final void onPointerDown(int x, int y)
    {
        // Presses that hit no component go straight to the base form.
        Component focus = componentAt(x, y);

        inputTouched = false;
        if (focus == null) {
            super.onPointerDown(x, y);
            return;
        }

        // Pressing hold-to-talk starts recording and relabels the button to ask for release;
        // onPointerUp ends the recording.
        if (focus == holdToTalkButton) {
            startRecord();
            holdToTalkButton.setText(StringTable.instance.releaseToSend);
        } else if (focus == inputText) {
            inputTouched = true;
        }

        if (isRecentlyTouched() || dirty) {
            x = 320;
        }

        super.onPointerDown(x, y);
    }

    public final void onPointerUp(int x, int y)
    {
        // Releasing anywhere ends a running recording.
        if (isBusy()) {
            stopRecord();
        }

        // A release in the top band, as high as the more-menu, closes the menu when the press did
        // not start on the field: with a 60-pixel menu, a release at y 40 closes it.
        if (!inputTouched && moreMenuShown && y < moreMenuBar.getHeight()) {
            restoreInputBar();
            resetInput();
        }

        super.onPointerUp(x, y);
    }

    private void updateSelection(Component selectedItem) {
        // Called only on wide screens. Text rows get copy at slot 4 and quote at slot 5; media
        // rows get only quote at slot 4; the input field gets copy and paste; anything else
        // removes all three and clears the selection.
        boolean isTextItem = selectedItem instanceof LeftTextItem || selectedItem instanceof RightTextItem;
        if (isTextItem) {
            if (!copyShown) {
                addCommandAt(copyAction, 4);
                copyShown = true;
            }

            if (pasteShown) {
                removeCommand(pasteAction);
                pasteShown = false;
            }

            this.selectedItem = selectedItem;

            if (!quoteShown) {
                addCommandAt(quoteAction, 5);
                quoteShown = true;
            }
        } else if (selectedItem instanceof LeftVoiceItem
                   || selectedItem instanceof RightVoiceItem
                   || selectedItem instanceof LeftImageItem
                   || selectedItem instanceof RightImageItem
                   || selectedItem instanceof SmileyRowItem) {

            // Quote is removed and added again so it ends at slot 4 even when a text row had put
            // it at slot 5.
            if (quoteShown) {
                removeCommand(quoteAction);
                quoteShown = false;
            }
            if (!quoteShown) {
                addCommandAt(quoteAction, 4);
                quoteShown = true;
            }

            if (copyShown) {
                removeCommand(copyAction);
                copyShown = false;
            }

            if (pasteShown) {
                removeCommand(pasteAction);
                pasteShown = false;
            }

            // A smiley row stands for its host message view, so the commands act on that view.
            if (selectedItem instanceof SmileyRowItem) {
                this.selectedItem = ((SmileyRowItem)selectedItem).hostView;
            } else {
                this.selectedItem = selectedItem;
            }
        } else if (selectedItem instanceof EditableItem) {
            if (!copyShown) {
                addCommandAt(copyAction, 4);
                copyShown = true;
            }

            if (!pasteShown) {
                addCommandAt(pasteAction, 5);
                pasteShown = true;
            }

            this.selectedItem = selectedItem;

            if (quoteShown) {
                removeCommand(quoteAction);
                quoteShown = false;
            }
        } else {
            if (copyShown) {
                removeCommand(copyAction);
                copyShown = false;
            }

            if (pasteShown) {
                removeCommand(pasteAction);
                pasteShown = false;
            }

            if (quoteShown) {
                removeCommand(quoteAction);
                quoteShown = false;
            }

            this.selectedItem = null;
        }

        // Image rows also get forward, inserted last so it takes slot 4.
        if (selectedItem instanceof LeftImageItem || selectedItem instanceof RightImageItem) {
            if (!forwardShown) {
                addCommandAt(forwardAction, 4);
                forwardShown = true;
            }
        } else if (forwardShown) {
            removeCommand(forwardAction);
            forwardShown = false;
        }

        // This branch reads message without a null check. A message that is the user's own and
        // failed to send gets the play (resend) command at slot 0, and the early return keeps that
        // selection.
        if (selectedItem instanceof MessageItem) {
            MessageItem messageItem = (MessageItem)selectedItem;
            if (messageItem.message.isSelf() && messageItem.message.isDownloaded()) {
                if (!playShown) {
                    addCommandAt(playAction, 0);
                    playShown = true;
                }
                this.selectedItem = selectedItem;
                return;
            }
            if (playShown) {
                removeCommand(playAction);
                playShown = false;
            }
        }
    }

    public final void onFocusGained(Component focused) {
        // Any focus change ends a running recording.
        stopRecord();

        // Tapping into the field on a touch device closes the more-menu.
        if (focused == inputText && inputTouched && DeviceProfile.hasTouchPanel()) {
            hideInputBottom();
        }

        if (DeviceProfile.isCompact()) {
            restoreInputBar();
        }

        if (DeviceProfile.isWideScreen()) {
            updateSelection(focused);
        }

        super.onShow();
    }

    final void sendText(String input) {
        if (session == null) {
            return;
        }

        // Null or empty text is not sent.
        if (StringUtil.isEmpty(input)) {
            return;
        }

        if (DeviceProfile.hasTouchPanel()) {
            commitEdits(false);
        }

        // The field is cleared and the view relaid out before the session sends the text.
        inputText.setText("");
        invalidateLayout();
        repaint();
        session.sendText(input);
        // Touch devices drop focus after sending; others keep focus on the field for the next
        // message.
        if (DeviceProfile.hasTouchPanel()) {
            setFocus(null);
        } else {
            setFocus(inputText);
        }
    }

    final void sendInputText()
    {
        // Profiles that built no field only log here.
        if (inputText == null) {
            LogWriter.debug("ChatView", "inputText == null");
            return;
        }
        sendText(inputText.getText());
    }

    public final void onIdle()
    {
        // The receive handlers are registered in their own method because onDragStart and
        // onDragEnd remove and add only those; 258, 259, 260 and 2005 stay registered until
        // buildContent.
        registerRecvListeners();

        EventCenter.registerHandler(258, this);
        EventCenter.registerHandler(259, this);
        EventCenter.registerHandler(260, this);
        EventCenter.registerHandler(2005, this);
    }

    private void registerRecvListeners() {
        EventCenter.registerHandler(215, this);
        EventCenter.registerHandler(2, this);
        EventCenter.registerHandler(2006, this);
        EventCenter.registerHandler(2009, this);
        EventCenter.registerHandler(449, this);
    }

    private void unregisterRecvListeners() {
        EventCenter.unregisterHandler(215, this);
        EventCenter.unregisterHandler(2, this);
        EventCenter.unregisterHandler(2006, this);
        EventCenter.unregisterHandler(2009, this);
        EventCenter.unregisterHandler(449, this);
    }

    /**
     * 释放所有资源
     */
    public final void buildContent()
    {
        LogWriter.debug("ChatView", "Exit ChatView");

        // Releases in this order: static markers, last-message report if a message event came in,
        // draft, event handlers, adapter, playback, session and rows, unread count, editing and
        // gestures, and finally the text cache.
        ImageChatManager.busyFlag = false;
        ImageChatManager.lastSavedPath = null;
        if (sessionOpened && chatAdapter != null) {
            ServiceLocator.getInstance().getSettings().setString((short)52, "");

            // Read from storage: a chat sent to the background has emptied its list (onDragStart).
            ChatMessage lastMsg = ImageChatManager.getLastMsg(userName);

            if (lastMsg != null) {
                SessionManager.processIncoming(lastMsg, false);
            }
            sessionOpened = false;
        }

        if (inputText != null) {
            // The current text becomes the draft that the next ChatView for this user restores.
            ImageChatManager.putCachedValue(userName, inputText.getText());
        }

        unregisterRecvListeners();
        EventCenter.unregisterHandler(258, this);
        EventCenter.unregisterHandler(259, this);
        EventCenter.unregisterHandler(260, this);
        EventCenter.unregisterHandler(2005, this);

        if (chatAdapter != null) {
            chatAdapter.release();
            chatAdapter = null;
        }
        if (voiceService != null) {
            if (AudioSettings.getInstance().isPlaying()) {
                voiceService.stopPlay();
            }
        }
        if (session != null) {
            session = null;
        }

        if (msgList != null) {
            msgList.removeAll();
        }

        // The conversation was read: its unread count is cleared on exit.
        ServiceLocator.getInstance().getLastMessageStorage().clearUnread(userName);

        EditableItem.setEditing(false);
        if (gestureHandler != null) {
            GestureHandler2.unregister(gestureHandler);
            gestureHandler = null;
        }

        TextCache.enabled = true;
    }

    public final void handleEvent(int eventId, Object obj, Object obj1) {
        // After buildContent the adapter is null, so late events are dropped.
        if (chatAdapter == null) {
            return;
        }

        switch (eventId) {
            case 2:
                // The first message event marks the session opened and stores this user in
                // settings entry 52; buildContent clears the entry again.
                if (!sessionOpened) {
                    sessionOpened = true;
                    ServiceLocator.getInstance().getSettings().setString((short)52, userName);
                }
                chatAdapter.onMsgModified((ChatMessage)obj);
                return;
            case 215:
                if (!sessionOpened) {
                    sessionOpened = true;
                    ServiceLocator.getInstance().getSettings().setString((short)52, userName);
                }

                // A new message is appended only once the adapter has loaded its rows; a
                // ScrollCheckTask for it is then posted.
                if (obj instanceof ChatMessage && chatAdapter.isItemsLoaded()) {
                    ChatMessage msg = (ChatMessage)obj;
                    chatAdapter.appendMsg(msg);
                    LogWriter.debug("ChatView", new StringBuffer("handleMsgAdded msg,ServerId: ").append(msg.getServerId()).append(" msgType:")
                             .append(msg.getMsgType()).toString());

                    if (msgList != null) {
                        msgList.repaint();
                    }
                    EventCenter.postRunnable(new ScrollCheckTask(this, msg));
                }
                return;
            case 258:
                resetHint();
                return;
            case 259:
                // Acts only when no recording is running; during a recording this event does
                // nothing.
                if (!isBusy()) {
                    long current = System.currentTimeMillis();
                    // Too-short toasts are limited to one every 3000 ms. Events at 0, 2000 and 3500
                    // ms show a toast at 0 and 3500 only. lastToastTime starts at 0, so the first
                    // event always shows one.
                    if (current - lastToastTime > 3000L) {
                        lastToastTime = current;
                        MessageToast.showTopToast(StringTable.instance.recordTooShort, true);
                        stopRecord();
                    }
                    resetHint();
                    return;
                }
                break;
            // A failed send resets the hold-to-talk label and the hint and shows a failure toast.
            case 260:
                if (DeviceProfile.hasTouchPanel() && holdToTalkButton != null) {
                    holdToTalkButton.setText(StringTable.instance.holdToTalk);
                }
                resetHint();
                MessageToast.showTopToast(StringTable.instance.alertSendFailed, true);
                return;
            case 449:
                // The request's payload is read as the previous owner data and passed with the new
                // owner info to the adapter.
                if ((obj instanceof OwnerInfo) && (obj1 instanceof NetRequest)) {
                    NetRequest req = (NetRequest)obj1;
                    OwnerExtra oldp = null;
                    if (req != null) {
                        oldp = (OwnerExtra)req.payload;
                    }
                    if (chatAdapter != null) {
                        chatAdapter.setOwnerInfo((OwnerInfo)obj, oldp);
                    }
                    break;
                }
                return;
            case 2005:
                // Payloads are cast without checks: a file path for 2005, bytes for 2009 and an
                // Integer id for 2006.
                session.sendImageFile((String)obj, true);
                return;
            case 2006:
                LogWriter.debug("ChatView", "ON_MGR_MSG_STATE_CHANGE recv");
                if (obj != null) {
                    // After refreshing the row with that id, a set upload flag scrolls the list to
                    // its end once and clears the flag.
                    chatAdapter.refreshItemById(((Integer)obj).intValue());
                    if (ImageChatManager.isUploading) {
                        onSend(msgList);
                        ImageChatManager.isUploading = false;
                        return;
                    }
                }
                break;
            case 2009:
                session.sendImageBuf((byte[])obj);
                return;
            default:
                break;
        }
    }

    private static boolean isBusy()
    {
        // Every recording check in this view goes through the message storage's recording state.
        return App.getInstance().getMsgStorage().isRecording();
    }

    private static boolean isControlKey(int keyCode) {
        // Key codes -1 to -5, 8 and 10 count as control keys; while the smiley panel is open they
        // go to the panel.
        if (keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -4 && keyCode != -5
            && keyCode != 8 && keyCode != 10) {
            return false;
        }

        return true;
    }

    public final void onKeyPressed(int keyCode)
    {
        LogWriter.debug("ChatView", new StringBuffer("ChatView keyPressed keyCode = ").append(keyCode).toString());
        // With the smiley panel open, control keys go to the panel and the view repaints.
        if (inVoiceSubmenu && smileyPanel != null && isControlKey(keyCode)) {
            setInteractive(true);
            smileyPanel.onKeyPressed(keyCode);
            return;
        }

        // Key -5 with nothing focused first focuses the field; if that field is empty, the check
        // below starts recording on the same press.
        if (-5 == keyCode && getFocusedComponent() == null && inputText != null) {
            setFocus(inputText);
        }

        // Key -10 toggles recording: it stops a running one or starts a new one.
        if (-10 == keyCode) {
            ChatItemManager.isSupported();
            if (isBusy()) {
                stopRecord();
                return;
            }
            startRecord();
            return;
        }

        // On a visible, empty field with no composition in progress, key -5 records instead of
        // acting on the field.
        if (-5 == keyCode && isInputEmpty()) {
            LogWriter.debug("ChatView", "mid KeyPressed and inputText is empty!");
            ChatItemManager.isSupported();
            if (isBusy()) {
                stopRecord();
                return;
            }
            startRecord();
            return;
        }

        // Keys 32 and 48 jump to the field; while the smiley panel is open they are dropped.
        if (keyCode == 32 || keyCode == 48) {
            if (!inVoiceSubmenu) {
                setFocus(inputText);
                return;
            }
        } else {
            super.onKeyPressed(keyCode);
            // Wide screens refresh the context commands after the base form moved focus.
            if (DeviceProfile.isWideScreen()) {
                updateSelection(getFocusedComponent());
            }
        }
    }

    public final void onKeyReleased(int keyCode) {
        if (inVoiceSubmenu && smileyPanel != null && isControlKey(keyCode)) {
            smileyPanel.onKeyReleased(keyCode);
            setInteractive(true);
            return;
        }

        // Releasing -10 always stops recording, so holding the key records for as long as it is
        // down.
        if (-10 == keyCode) {
            ChatItemManager.isSupported();
            stopRecord();
            return;
        }

        if (-5 == keyCode && isInputEmpty()) {
            LogWriter.debug("ChatView", "mid KeyReleased and inputText is empty!");
            ChatItemManager.isSupported();
            stopRecord();
            return;
        }

        // A -5 release during recording stops it even when the field has text.
        if (isBusy() && keyCode == -5) {
            stopRecord();
            return;
        }

        super.onKeyReleased(keyCode);
    }

    private boolean isInputEmpty() {
        // Needs a field that exists, is shown, has no composition in progress and is empty; a null
        // field counts as not empty.
        return inputText != null && inputText.isShown() && !inputText.isComposing() && inputText.isEmpty();
    }

    private void startRecord() {
        // 清空选取
        if (selectedMsgs != null && selectedMsgs.size() > 0) {
            // Starting a recording drops any queued voice messages.
            selectedMsgs.removeAllElements();
        }

        // -1 with a zero timestamp makes the first overlay paint advance to frame 0.
        animFrame = -1;
        lastAnimTime = 0L;

        if (inputText != null) {
            disableCursor(inputText);
        }
        // The session's hasDraft result only decides which line is logged.
        if (session.hasDraft()) {
            LogWriter.debug("ChatView", "startRecord");
        } else {
            LogWriter.debug("ChatView", "startRecord fail");
        }
        if (inputText != null) {
            // The field is locked during recording and, on non-wide screens, its hint asks to
            // release to send; resetHint undoes both.
            inputText.setEditable(false);
            if (!DeviceProfile.isWideScreen()) {
                inputText.setHint(StringTable.instance.releaseToSend);
            }
        }

        repaint();
    }

    private void resetHint() {
        if (inputText != null) {
            if (!DeviceProfile.isWideScreen()) {
                inputText.setHint(inputHint);
            }
            inputText.setEditable(true);
        }

        repaint();
    }

    private void stopRecord() {
        // The hold-to-talk label is reset on every call, even when no recording runs.
        if (DeviceProfile.hasVoiceInput() && holdToTalkButton != null) {
            holdToTalkButton.setText(StringTable.instance.holdToTalk);
        }

        if (!isBusy()) {
            return;
        }

        // Touch devices lose focus when a recording ends.
        if (DeviceProfile.hasTouchPanel()) {
            setFocus(null);
        }

        if (session != null) {
            ImageChatManager.isPlayingAny();
        }
        resetHint();
    }

    /**
     * 绘制录音提示及音量动画
     */
    protected final void paintIcon(Graphics2 g) {
        // The overlay is drawn over the base painting only while recording.
        super.paintIcon(g);

        if (!isBusy()) {
            return;
        }

        // A half-transparent grey rounded square of 150 by 150 pixels, with the icon 40 pixels in
        // and 14 down.
        g.setAlpha(0x80);
        g.setColor(0x454545);
        g.fillRoundRect(interphoneX, interphoneY, 150, 150, 10, 10);

        g.setAlpha(0xff);
        if (interphoneIcon == null) {
            interphoneIcon = DeviceProfile.loadImage("/icon/interphone.png");
        }
        if (interphoneIcon != null) {
            g.drawImage(interphoneIcon, interphoneX + 40, interphoneY + 14);
        }

        long now = System.currentTimeMillis();

        // Every 800 ms the frame advances modulo 6; frame n shows n + 1 bars, so frame 3 shows
        // four.
        if (now - lastAnimTime >= 800L) {
            animFrame = (animFrame + 1) % 6;
            lastAnimTime = now;
        }
        g.setColor(0xffffff);

        // Each bar is 8 pixels high; bar k starts at interphoneY + 103 − 12k and its right edge
        // reaches 2 pixels further per step, so higher bars are longer.
        if (animFrame >= 0) {
            g.fillPolygon(new int[] {interphoneX + 94, interphoneX + 94, interphoneX + 107, interphoneX + 109},
                       new int[] {interphoneY + 128 - 25, interphoneY + 136 - 25,
                                  interphoneY + 136 - 25, interphoneY + 128 - 25}, 4);
        }
        if (animFrame > 0) {
            g.fillPolygon(new int[] {interphoneX + 94, interphoneX + 94, interphoneX + 109, interphoneX + 111},
                       new int[] {interphoneY + 128 - 37, interphoneY + 136 - 37,
                                  interphoneY + 136 - 37, interphoneY + 128 - 37}, 4);
        }
        if (animFrame >= 2) {
            g.fillPolygon(new int[] {interphoneX + 94, interphoneX + 94, interphoneX + 111, interphoneX + 113},
                       new int[] {interphoneY + 128 - 49, interphoneY + 136 - 49,
                                  interphoneY + 136 - 49, interphoneY + 128 - 49}, 4);
        }
        if (animFrame >= 3) {
            g.fillPolygon(new int[] {interphoneX + 94, interphoneX + 94, interphoneX + 113, interphoneX + 115},
                       new int[] {interphoneY + 128 - 61, interphoneY + 136 - 61,
                                  interphoneY + 136 - 61, interphoneY + 128 - 61}, 4);
        }
        if (animFrame >= 4) {
            g.fillPolygon(new int[] {interphoneX + 94, interphoneX + 94, interphoneX + 115, interphoneX + 117},
                       new int[] {interphoneY + 128 - 73, interphoneY + 136 - 73,
                                  interphoneY + 136 - 73, interphoneY + 128 - 73}, 4);
        }
        if (animFrame >= 5) {
            g.fillPolygon(new int[] {interphoneX + 94, interphoneX + 94, interphoneX + 117, interphoneX + 119},
                       new int[] {interphoneY + 128 - 85, interphoneY + 136 - 85,
                                  interphoneY + 136 - 85, interphoneY + 128 - 85}, 4);
        }

        // Repainting at the end keeps the animation running for the whole recording.
        repaint();
    }

    public final void onDragStart() {
        LogWriter.debug("ChatView", "background");

        // Going to the background stops playback and recording.
        if (voiceService != null) {
            if (AudioSettings.getInstance().isPlaying()) {
                voiceService.stopPlay();
            }
        }

        stopRecord();

        // Non-wide devices also drop the overlay icon, stop receiving message events and empty the
        // rows; onDragEnd loads them again.
        if (!DeviceProfile.isWideScreen()) {
            interphoneIcon = null;
            unregisterRecvListeners();

            if (msgList != null) {
                msgList.removeAll();
            }

            if (chatAdapter != null) {
                chatAdapter.clearItems();
            }
        }
    }

    public final void onDragEnd()
    {
        ChatItemManager.progressDialog = this;
        EditableItem.setEditing(true);

        // Refreshes the title from the stored contact; a contact whose name is the generic
        // group-chat text gets the counted room title.
        Contact2 contact = ServiceLocator.getInstance().getContactStorage().getContact(userName);
        if (contact != null && contact.getDisplayName() != null) {
            if (contact.getDisplayName().equals(StringTable.instance.groupChat)) {
                updateTitle();
            } else {
                setTitle(contact.getDisplayName());
            }
        }

        // Non-wide devices resume message events and reload the history that onDragStart cleared.
        if (!DeviceProfile.isWideScreen()) {
            registerRecvListeners();
            chatAdapter.loadHistory(false);
        } else if (getFocusedComponent() == null || chatAdapter.refreshAll) {
            if (msgList == null) {
                chatAdapter.refreshAll = false;
                return;
            }

            if (msgList.size() <= 0) {
                return;
            }
            Component lastItem = msgList.getItem(msgList.size() - 1);
            if (lastItem != null) {
                onSend(msgList);
                setFocus(lastItem);
            }
        }
        chatAdapter.refreshAll = false;
    }

    public final void onFocusLost(Component lostComponent) {
        super.onFocusLost(lostComponent);

        // When the field loses focus on a non-wide screen after a touch or with the form marked
        // dirty, a short form may hide its input bar.
        if (lostComponent == inputText) {
            LogWriter.debug("ChatView", new StringBuffer("focusLost=").append(isRecentlyTouched()).toString());
            if (DeviceProfile.isWideScreen()) {
                return;
            }
            if (isRecentlyTouched() || dirty) {
                hideInputBarIfIdle();
            }
        }
    }

    protected final void onDetach() {
        // Detaching the view ends any running recording.
        stopRecord();
        super.onDetach();
    }

    private static String getCharAt(EditableItem item, int pos) {
        // Only positions before the cursor yield a character; a null field, a negative position or
        // one at or past the cursor gives "". With cursor 2 the three preview calls give "", char
        // 0 and char 1.
        if (item == null || pos < 0 || pos >= item.getCursor()) {
            return "";
        }

        return String.valueOf(item.charAt(pos));
    }

    /**
     * 外部调用函数输入表情
     * @param user 表情文字
     */
    public final void onSmileySelected(String user)
    {
        // Devices that are neither wide nor compact insert the smiley, refresh the field later and
        // return to text mode.
        if (!DeviceProfile.isWideScreen() && !DeviceProfile.isCompact()) {
            LogWriter.debug("ChatView", user);
            try {
                insertText(user);
                notifyInputChanged();
            } catch (Exception e) {
                LogWriter.error("ChatView", e.toString());
            }
            switchInputMode(0, false);
            return;
        }

        // Wide and compact devices compare the cursor before and after insertion to see whether
        // text was really added.
        int cursor1 = inputText.getCursor();
        LogWriter.debug("ChatView", new StringBuffer("smiley input ").append(user).toString());
        insertText(user);
        int cursor2 = inputText.getCursor();

        if (smileyInputText != null) {
            // The preview shows the three characters before the cursor, with its own cursor at
            // min(cursor, 3) but at least 1: cursor 5 gives 3, cursor 0 gives 1.
            smileyInputText.setText(new StringBuffer().append(getCharAt(inputText, inputText.getCursor() - 3))
                .append(getCharAt(inputText, inputText.getCursor() - 2)).append(getCharAt(inputText, inputText.getCursor() - 1)).toString());
            smileyInputText.setCursor(Math.min(inputText.getCursor() <= 0 ? 1 : inputText.getCursor(), 3));
            smileyInputText.repaint();
        }

        // When the cursor moved on a wide screen, the panel height follows the preview instead of
        // repainting the field.
        if (cursor2 == cursor1 || !DeviceProfile.isWideScreen()) {
            inputText.repaint();
            return;
        }
        smileyPanel.setPreferredHeight(getInputHeight());
    }

    public final void onDelete() {
        LogWriter.emptyHook2();
        // Wide and compact devices delete and update preview and panel height as insertion does;
        // other devices delete and return to text mode.
        if (DeviceProfile.isWideScreen() || DeviceProfile.isCompact()) {
            int cursor1 = inputText.getCursor();

            deleteLastChar();

            int cursor2 = inputText.getCursor();
            if (smileyInputText != null) {
                smileyInputText.setText(new StringBuffer().append(getCharAt(inputText, inputText.getCursor() - 3))
                    .append(getCharAt(inputText, inputText.getCursor() - 2)).append(getCharAt(inputText, inputText.getCursor() - 1)).toString());
                smileyInputText.setCursor(Math.min(inputText.getCursor() <= 0 ? 1 : inputText.getCursor(), 3));
                smileyInputText.repaint();
            }

            if (cursor2 != cursor1) {
                if (DeviceProfile.isWideScreen()) {
                    smileyPanel.setPreferredHeight(getInputHeight());
                }
            } else {
                inputText.repaint();
            }
            return;
        }

        deleteLastChar();
        switchInputMode(0, false);
    }

    public final void onSend() {
        LogWriter.debug("ChatView", "ON_SMILEY_SEND recv");
        // The panel's send closes the panel first, and ViewRefreshTask runs afterwards on the
        // event thread.
        restoreInputBar();
        EventCenter.postRunnable(new ViewRefreshTask(this));
    }

    public final void onItemChosen(ChatMessage message)
    {
        // Clicks are ignored while recording, right after a touch, before rows are loaded, or
        // without a message.
        if (isBusy()) {
            return;
        }

        if (isRecentlyTouched()) {
            return;
        }

        if (chatAdapter != null && !chatAdapter.isItemsLoaded()) {
            return;
        }

        if (message == null) {
            return;
        }

        switch (message.getMsgType()) {
            case 1: {
                String keyword = null;

                // Text with a blocked word opens the detail view; other text on wide screens
                // returns focus to the field.
                if (ChatItemManager.containsBlockedWord(message)) {
                    Component focus = getFocusedComponent();
                    if (focus instanceof LeftTextItem) {
                        keyword = ((LeftTextItem)getFocusedComponent()).text;
                    }
                    TextMsgDetailView.show(message);
                    break;
                }
                if (DeviceProfile.isWideScreen() && inputText != null) {
                    setFocus(inputText);
                }
                return;
            }
            case 3:
                if (chatAdapter != null) {
                    chatAdapter.showImage(message);
                }
                return;
            case 34: {
                if (!message.isSelf()) {
                    if (App.getInstance().getMessageFilter().isFiltered(message)) {
                        return;
                    }

                    // An incoming message in status 5 is copied, set to status 6 and stored. Event 31
                    // is posted only when the key helper actually stores it.
                    if (message.getStatus() == 5) {
                        ChatMessage specialMsg = AppMsgParser.parse(message);
                        if (specialMsg != null) {
                            MsgKeyHelper keyHelper = ServiceLocator.getInstance().getBizStorage();
                            specialMsg.setStatus(6);
                            if (keyHelper.store(specialMsg.getKey(), specialMsg)) {
                                EventCenter.postEvent(31, specialMsg);
                            }
                        }

                        // After the copy is stored, ShowItemTask handles the clicked message later
                        // and no playback starts on this click.
                        EventCenter.postRunnable(new ShowItemTask(this, message));
                        break;
                    }
                }

                // Each voice click starts with a cleared queue and flag.
                pendingSend = false;
                selectedMsgs.removeAllElements();

                // 再次点击正在播放的语音则停止播放
                if (AudioSettings.getInstance().isPlaying() && message == pendingMsg) {
                    pendingSend = true;
                    chatAdapter.refreshVoicePlayState(pendingMsg, false);
                    ImageChatManager.stopVoice();
                    break;
                }

                // 收集其后未播放的语音消息，依次播放
                if (!ImageChatManager.isUploadDone(message) && !message.isSelf()) {
                    // Walks the rows in order; once the clicked message's row is passed, each
                    // later incoming voice message that is not done is queued once, skipping
                    // duplicates by message id. Rows A (clicked), B (own voice), C and D (incoming
                    // voice) queue C then D.
                    boolean notTrue = false;
                    outer:
                    for (int i = 0; i < msgList.size(); i++) {
                        Component component = msgList.getItem(i);
                        if (component != null && component instanceof MessageItem) {
                            MessageItem item = (MessageItem)component;
                            if (item.isSameType(message)) {
                                notTrue = true;
                            } else if (notTrue) {
                                ChatMessage nextMsg = item.message;

                                if (nextMsg != null && !nextMsg.isSelf()
                                        && nextMsg.getMsgType() == 34
                                        && !ImageChatManager.isUploadDone(nextMsg))
                                {
                                    for (int j = 0; j < selectedMsgs.size(); j++) {
                                        ChatMessage queued = (ChatMessage)selectedMsgs.elementAt(j);
                                        if (queued.getMsgId() == nextMsg.getMsgId()) {
                                            continue outer;
                                        }
                                    }
                                    selectedMsgs.addElement(nextMsg);
                                }
                            }
                        }
                    }
                }

                // If another message is playing, the clicked one goes to the front of the queue
                // and the current playback is stopped.
                if (AudioSettings.getInstance().isPlaying()) {
                    selectedMsgs.insertElementAt(message, 0);
                    chatAdapter.refreshVoicePlayState(pendingMsg, false);
                    ImageChatManager.stopVoice();
                    break;
                }
                pendingMsg = message;
                // The row is marked playing only when playVoice accepts the message.
                if (session.playVoice(message, recordListener)) {
                    chatAdapter.refreshVoicePlayState(message, true);
                }
                return;
            }
            case 49:
                try {
                    // The content is parsed as XML, and the first child text of appmsg/url is
                    // opened only when it is an http or https address; missing nodes throw, and
                    // the exception is logged.
                    ByteArrayInputStream msg = new ByteArrayInputStream(message.getContent().getBytes("utf-8"));
                    InputStreamReader isr = new InputStreamReader(msg, "utf-8");
                    XmlParser parser = new XmlParser();
                    XmlNode docRoot = parser.parse(isr);
                    XmlNode appmsg = docRoot.findChild("appmsg");
                    String urlstr = appmsg.findChild("url").getChildAt(0).getText();
                    if (isWebUrl(urlstr)) {
                        WeChat.getInstance().platformRequest(urlstr);
                    }
                    return;
                } catch (Exception e) {
                    LogWriter.debug("ChatView", new StringBuffer("ex:").append(e.getMessage()).toString());
                    break;
                }
            case 10000: {
                String content = message.getContent();

                // Notices with the verification link open the verify view. Content starting with
                // "VerifyList[" lists user names from index 11, the prefix length, up to the first
                // "]": "VerifyList[a,b]" gives a and b. Other notices verify this chat's user.
                if (!StringUtil.isEmpty(content) && content.indexOf("<a href=\"weixin://findfriend/verifycontact") >= 0) {
                    //点击认证通知跳转到认证页
                    if (content.indexOf("VerifyList[") == 0) {
                        int from = 11;
                        int to;
                        Vector userList = new Vector();
                        int end = content.indexOf("]");

                        for (; (to = content.indexOf(",", from)) >= 0 && to < end; from = to + 1) {
                            userList.addElement(content.substring(from, to));
                        }

                        userList.addElement(content.substring(from, end));

                        ViewManager.pushView(new VerifyUserView(userList, 9));
                        break;
                    }
                    ViewManager.pushView(new VerifyUserView(userName, 9));
                }
                return;
            }
            default:
                break;
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    static void disableCursor(EditableItem inputField) {
        // Only touch devices hide the editor.
        if (DeviceProfile.hasTouchPanel()) {
            inputField.getEditor().setVisible(false);
        }
    }

    private void showSubmitBar()
    {
        // Opening an already open panel does nothing.
        if (inVoiceSubmenu) {
            return;
        }

        if (smileyPanel == null) {
            smileyPanel = new SmileyPanel();
            smileyPanel.setSmileyListener(this);
        }

        // Compact devices use the page label instead of dots.
        if (smileyPanelBar == null && !DeviceProfile.isCompact()) {
            smileyPanelBar = smileyPanel.getDotIndicator();
        }

        if (DeviceProfile.isCompact() && pageIndicator == null) {
            pageIndicator = new Container(new StringBuffer().append(String.valueOf(smileyPanel.getCurrentPage() + 1)).append("/").append(String.valueOf(smileyPanel.pageCount)).toString());
            smileyPanel.setPageLabel(pageIndicator);
        }

        // Saves the editor cursor for insertText, or -1 when there is no field or editor.
        cursorPos = inputText != null && null != inputText.getEditor() ? inputText.getEditor().getCursor() : -1;

        if (DeviceProfile.isWideScreen()) {
            if (smileyInputText == null) {
                smileyInputText = new InputField2(1, null);
                smileyInputText.setSingleLine(true);
                smileyInputText.setStyleName("TextField_White");
                DeviceProfile.setMargins(smileyInputText, 0, 0, 3, 3);
            }
            smileyInputText.setText(new StringBuffer().append(getCharAt(inputText, inputText.getCursor() - 3))
                .append(getCharAt(inputText, inputText.getCursor() - 2)).append(getCharAt(inputText, inputText.getCursor() - 1)).toString());
            smileyInputText.setCursor(Math.min(inputText.getCursor() <= 0 ? 1 : inputText.getCursor(), 3));

            // Wide screens size the panel with getInputHeight, add panel, dots and preview in that
            // order, move focus to the panel and remove the plain field.
            smileyPanel.setPreferredHeight(getInputHeight());
            if (!bottomBar.contains(smileyPanel)) {
                bottomBar.add(smileyPanel);
            }

            if (!bottomBar.contains(smileyPanelBar)) {
                bottomBar.add(smileyPanelBar);
            }
            inVoiceSubmenu = true;
            bottomBar.add(smileyInputText);
            //弹出表情键盘时移除普通输入框
            setFocus(smileyPanel);
            if (bottomBar.contains(inputText)) {
                bottomBar.remove(inputText);
            }

            bottomBar.invalidate();
            bottomBar.repaint();
            return;
        }

        if (DeviceProfile.isCompact()) {
            // The arrow row is built once: faded arrow icons (alpha 0x40), separate focus images,
            // and the page label between them.
            if (!arrowBar.contains(prevArrowButton) && !arrowBar.contains(nextArrowButton)) {
                prevIcon = DeviceProfile.loadImage("/icon/arrow2.png");
                DeviceProfile.setPaddings(prevArrowButton, 0, 0, 36, 0);
                DeviceProfile.setMargins(prevArrowButton, 0, 0, 0, 0);
                prevArrowButton.setStyleName("Label");
                prevArrowButton.setIcon(prevIcon);
                Image2 prevIconFocus = DeviceProfile.loadImage("/icon/arrow2_focus.png");
                prevIcon.setAlpha((byte)0x40);
                prevArrowButton.setAction(prevIconFocus);
                prevArrowButton.setAltAction(prevIconFocus);
                prevArrowButton.setActionListener(this);

                nextIcon = DeviceProfile.loadImage("/icon/arrow1.png");
                nextIcon.setAlpha((byte)0x40);
                Image2 nextIconFocus = DeviceProfile.loadImage("/icon/arrow1_focus.png");
                nextArrowButton.setIcon(nextIcon);
                nextArrowButton.setStyleName("Label");
                nextArrowButton.setAction(nextIconFocus);
                nextArrowButton.setAltAction(nextIconFocus);
                nextArrowButton.setActionListener(this);

                arrowBar.add(prevArrowButton);
                DeviceProfile.setPaddings(pageIndicator, 0, 0, 10, 10);
                arrowBar.add(pageIndicator);
                arrowBar.add(nextArrowButton);

                // The arrow row is offset by half the screen width less 65 pixels, which is 95 on
                // a 320-pixel-wide screen.
                DeviceProfile.setPaddings(arrowBar, 0, 0, DeviceProfile.screenWidth / 2 - 65, 0);
            }

            // inputBar is removed and added again after panel and arrows so it stays the last
            // child.
            if (bottomBar.contains(inputBar)) {
                bottomBar.remove(inputBar);
            }

            if (!bottomBar.contains(smileyPanel)) {
                bottomBar.add(smileyPanel);
            }

            // The page label is refreshed every time the panel opens.
            pageIndicator.setText(new StringBuffer().append(String.valueOf(smileyPanel.getCurrentPage() + 1)).append("/").append(String.valueOf(smileyPanel.pageCount)).toString());

            if (!bottomBar.contains(arrowBar)) {
                bottomBar.add(arrowBar);
            }

            inVoiceSubmenu = true;
            if (!bottomBar.contains(inputBar)) {
                bottomBar.add(inputBar);
            }
            setFocus(smileyPanel);

            if (pendingBar != null && contains(pendingBar)) {
                removeComponent(pendingBar);
            }
        } else {
            // Other devices load the panel into the emptied more-menu, with separators before it
            // and dots after; without a more-menu nothing opens and inVoiceSubmenu stays false.
            if (bottomBar != null && bottomBar.contains(moreMenuBar)) {
                bottomBar.remove(moreMenuBar);
                bottomBar.remove(moreSeparator);
                bottomBar.remove(moreSeparatorLight);
            }

            if (moreMenuBar != null && bottomBar != null) {
                moreMenuBar.removeAll();

                bottomBar.add(moreSeparator);
                bottomBar.add(moreSeparatorLight);
                moreMenuBar.add(smileyPanel);
                bottomBar.add(moreMenuBar);
                bottomBar.add(smileyPanelBar);
                inVoiceSubmenu = true;
            }
        }

        invalidateLayout();
        repaint();
    }

    private int getInputHeight() {
        // 100 pixels plus one font line for each character before the cursor beyond the first,
        // counting at most three: cursor 0 or 1 gives 100, cursor 5 with a 16-pixel font gives
        // 132.
        int tmpCursor = Math.min(inputText.getCursor(), 3);

        if (tmpCursor > 1) {
            return 100 + (tmpCursor - 1) * inputText.getEditor().getFont().getHeight();
        }
        return 100;
    }

    protected final void onLayout(int width, int height) {
        // Touch devices put back a bar that hideInputBarIfIdle removed once the form is taller
        // than 300 pixels.
        if (DeviceProfile.hasTouchPanel() && height > 300 && !contains(bottomBar)) {
            addComponent("South", bottomBar);
        }

        super.onLayout(width, height);
    }

    private void deleteLastChar() {
        String startStr = inputText.getText();
        // Empty text is left alone.
        if (StringUtil.isEmpty(startStr)) {
            return;
        }

        boolean isRun = false;
        TextRun lastTextRun;
        Vector segments;

        // When the last run from TextCache is a smiley (isCode), its whole span is removed in one
        // step. Otherwise one character is removed.
        if ((segments = TextCache.parseRuns(startStr)) != null && segments.size() > 0 && (lastTextRun = (TextRun)segments.lastElement()).isCode()) {
            isRun = true;
            startStr = startStr.substring(0, startStr.length() - lastTextRun.span);
        }

        if (!isRun) {
            startStr = startStr.substring(0, startStr.length() - 1);
        }

        // Field and editor both receive the shortened text, keeping their lengths equal for
        // insertText and restoreCursor.
        inputText.setText(startStr);
        inputText.repaint();

        inputText.getEditor().setText(startStr);
        if (DeviceProfile.isWideScreen() || DeviceProfile.isCompact()) {
            syncCursor();
        }

        notifyInputChanged();
    }

    private void notifyInputChanged() {
        // Only devices that are neither wide nor compact need this: the field is made unfocusable
        // and UpdateViewRunnable refreshes it later.
        if (!DeviceProfile.isWideScreen() && !DeviceProfile.isCompact()) {
            inputText.setFocusable(false);
            inputText.repaint();
            EventCenter.postRunnable(new UpdateViewRunnable(this));
        }
    }

    public final void onActivated(int arg) {
        // Closes the more-menu and smiley panel before the base class runs, then applies the
        // cursor saved by setCursor once.
        hideMoreMenu();
        restoreInputBar();
        super.onActivated(arg);
        restoreCursor(savedCursorPos, savedText);
        savedCursorPos = -1;
        savedText = "";
    }

    /**
     * 处理输入逻辑
     */
    final void refreshInput() {
        try {
            // Errors while syncing are logged and swallowed.
            syncCursor();
        } catch (Exception e) {
            LogWriter.debug("ChatView", e);
        }
    }

    private void syncCursor() {
        // Copies the field text into the editor when their lengths differ, then puts both cursors
        // at the end and records that with setCursor; an empty field is skipped.
        if (inputText == null || null == inputText.getEditor() || StringUtil.isEmpty(inputText.getText())) {
            return;
        }

        if (inputText.getEditor().getText() == null || (inputText.getText().length() != inputText.getEditor().getText().length())) {
            inputText.getEditor().setText(inputText.getText());
        }
        inputText.getEditor().setCursor(inputText.getText().length());
        setCursor(inputText.getText().length());
    }

    /**
     * 在光标的位置插入一个字符串
     * @param addString 插入的字符串
     */
    private void insertText(String addString) {
        if (inputText == null || StringUtil.isEmpty(addString)) {
            return;
        }

        String inputStr = this.inputText.getText();

        // An empty field takes the new text whole, with the cursor at its end.
        if (StringUtil.isEmpty(inputStr)) {
            inputText.setText(addString);
            inputText.getEditor().setText(addString);
            refreshInput();
            return;
        }

        // 输入框与编辑器内容长度不一致时先同步
        if (inputText.getEditor().getText() == null || (inputText.getText().length() != inputText.getEditor().getText().length())) {
            inputText.getEditor().setText(inputText.getText());
        }

        int pos = cursorPos;
        // Inserts at the saved position only when 0 ≤ pos < length − 1: "hello" with pos 2 and
        // "[x]" gives "he[x]llo" with cursor 5. Positions of -1, or length − 1 and beyond, append
        // instead.
        if (pos >= 0 && pos < inputStr.length() - 1) {
            String newStr = new StringBuffer().append(inputStr.substring(0, pos)).append(addString).append(inputStr.substring(pos)).toString();
            inputText.setText(newStr);
            inputText.getEditor().setText(newStr);
            inputText.getEditor().setCursor(pos + addString.length());
            setCursor(pos + addString.length());
            return;
        }

        // Appending updates both field and editor, then refreshInput moves the cursor to the end.
        inputText.setText(new StringBuffer().append(inputStr).append(addString).toString());
        inputText.getEditor().setText(new StringBuffer().append(inputStr).append(addString).toString());
        refreshInput();
    }

    private void setCursor(int pos) {
        // Keeps the insertion point for the next smiley and a snapshot for onActivated.
        cursorPos = pos;
        savedCursorPos = pos;
        savedText = inputText.getText();
    }

    private void restoreCursor(int pos, String text) {
        // The cursor is applied only if the text is unchanged since the snapshot, the position
        // lies within it and field and editor have equal lengths; event 21 is posted in every
        // case.
        if (inputText != null && !StringUtil.isEmpty(text) && pos >= 0 && pos <= text.length()
                && text.equals(inputText.getText()) && inputText.getEditor() != null
                && inputText.getEditor().getText() != null
                && inputText.getText().length() == inputText.getEditor().getText().length()) {
            inputText.getEditor().setCursor(pos);
        }

        EventCenter.postEvent(21);
    }

    /**
     * 获取用户 ID
     * @return 会话用户 ID
     */
    public final String getUserName() {
        return userName;
    }

    public final String getViewName() {
        return "ChatView";
    }

    static ChatItemManager getAdapter(ChatView aThis)
    {
        // These static accessors give the helper runnables and listeners access to this view's
        // private fields.
        return aThis.chatAdapter;
    }

    static ChatListView getMsgList(ChatView aThis)
    {
        return aThis.msgList;
    }

    static String getDraftText(ChatView aThis) {
        return aThis.draftText;
    }

    static void notifyInput(ChatView aThis) {
        aThis.notifyInputChanged();
    }

    static String getUserNameOf(ChatView aThis) {
        return aThis.userName;
    }

    static boolean isChatRoomOf(ChatView aThis) {
        return aThis.isChatRoom;
    }

    static void ensureConversationOf(ChatView aThis) {
        aThis.ensureConversation();
    }

    static EditableItem getInputText(ChatView aThis) {
        return aThis.inputText;
    }

    static ImageChatManager getSession(ChatView aThis) {
        return aThis.session;
    }

    static ChatView getSelf(ChatView aThis) {
        return aThis.self;
    }

    static int getSavedCursor(ChatView aThis) {
        return aThis.savedCursorPos;
    }

    static String getSavedText(ChatView aThis)
    {
        return aThis.savedText;
    }

    static void restoreCursorOf(ChatView aThis, int pos, String text)
    {
        aThis.restoreCursor(pos, text);
    }

    static int resetCursorOf(ChatView aThis, int pos)
    {
        // Ignores pos; always clears the saved cursor to -1 and returns -1.
        aThis.savedCursorPos = -1;
        return -1;
    }

    static String setSavedText(ChatView aThis, String text)
    {
        // Returns the text it stores, so it can be used inside an expression.
        aThis.savedText = text;
        return text;
    }

    static boolean isInVoiceSubmenu(ChatView aThis)
    {
        return aThis.inVoiceSubmenu;
    }

    static SmileyPanel getSmileyPanel(ChatView aThis) {
        return aThis.smileyPanel;
    }

    static boolean isBusyOf(ChatView aThis)
    {
        // Does not use the view passed; recording is global state of the message storage.
        return isBusy();
    }

    static boolean isHiddenOf(ChatView aThis)
    {
        // Reports the inherited dirty flag.
        return aThis.dirty;
    }

    static String getDisplayName(ChatView aThis)
    {
        return aThis.displayName;
    }

    static Vector getSelectedMsgs(ChatView aThis) {
        return aThis.selectedMsgs;
    }

    static ChatMessage getPendingMsg(ChatView aThis) {
        return aThis.pendingMsg;
    }

    static boolean isPendingSend(ChatView aThis)
    {
        return aThis.pendingSend;
    }

    static ChatMessage setPendingMsg(ChatView aThis, ChatMessage m)
    {
        // Returns the message it stores.
        aThis.pendingMsg = m;
        return m;
    }

    static Button getSendButton(ChatView aThis)
    {
        return aThis.sendButton;
    }

    static Button getPlayAction(ChatView aThis)
    {
        return aThis.playAction;
    }

    /** Whether a newly loaded list jumps to its last message (fast devices only). */
    boolean autoScroll = true;

    /** The message row a long press acts on; cleared once its menu is done. */
    private MessageItem pendingItem;

    final void setPendingItem(MessageItem item)
    {
        pendingItem = item;
    }

    /** Lays the view out again and redraws it; a list that Reload emptied is filled first, as opening fills it. */
    final void refreshScreen()
    {
        // A loaded adapter with an empty list reloads history and scrolls to the newest row before
        // the redraw.
        if (chatAdapter != null && chatAdapter.isItemsLoaded() && msgList.size() == 0) {
            chatAdapter.loadHistory(false);
            layoutItems();
        }
        invalidate();
        repaint();
    }

    /** Scrolls so that the last row of the list is in view. */
    final void scrollToLast(ChatListView list)
    {
        // An empty list is left unscrolled.
        if (list.size() > 0) {
            scrollTo(list.getItem(list.size() - 1));
        }
    }

    /** The (empty) bar that voice input keeps under the messages; the smiley panel removes it. */
    private Container createIndicator()
    {
        return new Container("");
    }

    /** True once the chat has been closed, which ends a run of queued voice messages. */
    static boolean isPlaybackStopped(ChatView aThis)
    {
        // Relies on buildContent setting chatAdapter to null.
        return aThis.chatAdapter == null;
    }

    // ---- toolkit calls under the names this view uses ----

    /** Whether the form itself takes part in focus moves. */
    private void setFocusEnabled(boolean enabled) {
        setFocusable(enabled);
    }

    /** Adds a menu command after those already there. */
    private void addRightCommand(Button cmd) {
        // Index getCommandCount places the command after the current last one.
        addCommandAt(cmd, getCommandCount());
    }

    /** Puts cmd first, on the left soft key. */
    private void addPrimaryCommand(Button cmd) {
        addCommand(cmd);
    }

    /** Lays the view out again before the next paint. */
    final void invalidateLayout() {
        invalidate();
    }

    final void refreshLayout() {
        // Same effect as invalidateLayout.
        invalidate();
    }

    /** Places the message rows again, the newest in view (a chat opens at its end). */
    final void layoutItems() {
        msgList.layout();
        scrollToLast(msgList);
    }

    /** A key went to the smiley panel: the view must be painted again. */
    private void setInteractive(boolean changed) {
        if (changed) {
            repaint();
        }
    }

    /** Scrolls the list holding c so that c is in view. */
    final void scrollTo(Component c) {
        // Components without a parent are ignored.
        if (c != null && c.getParent() != null) {
            c.getParent().scrollToItem(c);
        }
    }

    /** The component under the point (x, y), or null. */
    final Component getItemAt(int x, int y) {
        return componentAt(x, y);
    }

    /** True while the paste command is offered. */
    final boolean isPasteEnabled() {
        return pasteShown;
    }
}
