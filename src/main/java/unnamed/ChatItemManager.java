/*
 * Builds and keeps up the on-screen list of message items for one conversation, backed by an
 * ImageChatManager message store. loadHistory fills the list with the newest messages up to a
 * weight limit. appendMsg adds new messages and drops the oldest ones. addItem turns each message
 * into list items through buildItems and adds a time label after a gap. Items are updated in place
 * by id or type, and deleteMsg removes an item together with its tip and any time label left with
 * nothing under it. Viewing or saving an image can start a download with a progress screen and
 * timer, whose callbacks reach the manager through the static accessors.
 */
package unnamed;

import com.tencent.mm.ui.ImageMsgView;
import com.tencent.mm.ui.ViewManager;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class ChatItemManager
{
    /**
     * Passed to every built item as its selection listener.
     */
    private ItemChosenListener listener;
    private ImageChatManager msgStorage;
    private ChatListView chatList;
    private boolean showTime;
    /**
     * Weight limit of the list, set in the static block: 6 on low-end devices, 10 otherwise.
     */
    private static final int maxItems;
    /**
     * Weight of what has been added to chatList: 1 per ordinary message, 3 per app message (type
     * 49) and 1 for the load-more item. Time labels and sender tips add nothing.
     */
    private int itemCount;
    /**
     * Create time of the last message added, used to decide when a new time label is due.
     */
    private int lastTime;
    /**
     * Holds the messages that share the create time of the most recent addition; addItem compares
     * ids against it to drop duplicates.
     */
    private Vector msgCache;
    /**
     * The icon fields are static, loaded on first request and shared by every instance.
     */
    private static Image2 voiceLeft3Icon = null;
    private static Image2 voiceRight3Icon = null;
    public static Image2 voiceLeftIcons[] = new Image2[3];
    public static Image2 voiceRightIcons[] = new Image2[3];
    private static Image2 voiceUnplayDot = null;
    private static Image2 failedIcon = null;
    private static Image2 sendingIcon = null;
    public static Image2 defaultPicIcon = null;
    public static BaseFormView progressDialog = null;
    /**
     * Static, so one value is shared by all managers.
     */
    private static String talker = null;
    public boolean initialized;
    private boolean itemsLoaded;
    /**
     * Created once and reused; it is inserted at index 0 whenever older messages are left out of
     * the list.
     */
    private MessageItem loadMoreItem;
    public boolean needRefresh;
    /** Set before leaving the chat, so that on return the newest message gets the focus. */
    public boolean refreshAll;
    /**
     * Record store key of the image being viewed or downloaded.
     */
    String currentFilePath;
    private int serverMsgId;
    private String msgTalker;
    ChatMessage currentMsg;
    OwnerInfo ownerInfo;
    OwnerExtra ownerExtra;
    MsgImgScene downloadTask;
    /**
     * Holds the image size that ImageChatManager.getImageSize reports for the current download.
     */
    int downloadId;
    ProgressScreen progressCounter;
    /**
     * True when the running download was started by saveImageToAlbum rather than to display the
     * image.
     */
    private boolean saveOnly;
    /**
     * Id of the scheduled progress task; 0 when none is scheduled.
     */
    private int timerId;

    public final void markLoaded(boolean flag)
    {
        initialized = true;
    }

    /** Set when the list has been placed on the screen and is ready for use; the newest messages are loaded then. */
    public final void setReady(boolean ready)
    {
        initialized = ready;
        setLoading(false);
    }

    /** The list does not scroll while it is being placed. */
    public final void setScrollEnabled(boolean enabled)
    {
        chatList.setScrollable(enabled);
    }

    /** Loads the newest messages into the list unless they are in already. */
    public final void setLoading(boolean flag)
    {
        if (!itemsLoaded)
            loadHistory(flag);
    }

    /**
     * The flag becomes showTime, which makes incoming text, image and voice items arrive with a
     * sender tip in front of them.
     */
    public ChatItemManager(ImageChatManager imagechatmanager, ChatListView chatlistview, boolean flag, ItemChosenListener itemchosenlistener)
    {
        itemCount = 0;
        lastTime = 0;
        msgCache = new Vector();
        initialized = false;
        itemsLoaded = false;
        needRefresh = false;
        currentFilePath = "";
        serverMsgId = 0;
        msgTalker = "";
        downloadId = 0;
        saveOnly = false;
        timerId = 0;
        chatList = chatlistview;
        msgStorage = imagechatmanager;
        showTime = flag;
        imagechatmanager.getTalker();
        listener = itemchosenlistener;
    }

    /**
     * Resets the weight counter, the label timing and the duplicate cache but leaves the widgets
     * in place; reset calls it after emptying the list.
     */
    public final void clearItems()
    {
        itemCount = 0;
        lastTime = 0;
        msgCache.removeAllElements();
    }

    /**
     * Each icon getter loads its image on the first call and returns the cached copy after that.
     */
    public static Image2 getSendingIcon()
    {
        if (sendingIcon == null)
            sendingIcon = DeviceProfile.loadImage("/icon/sending.png");
        return sendingIcon;
    }

    public static Image2 getFailedIcon()
    {
        if (failedIcon == null)
            failedIcon = DeviceProfile.loadImage("/icon/chat_msg_failed.png");
        return failedIcon;
    }

    public static Image2 getDefaultPicIcon()
    {
        if (defaultPicIcon == null)
            defaultPicIcon = DeviceProfile.loadImage("/icon/def_pic.png");
        return defaultPicIcon;
    }

    public static Image2 getVoiceUnplayDot()
    {
        if (voiceUnplayDot == null)
            voiceUnplayDot = DeviceProfile.loadImage("/icon/voice_unplay_dot.png");
        return voiceUnplayDot;
    }

    public static Image2 getVoiceLeft3Icon()
    {
        if (voiceLeft3Icon == null)
            voiceLeft3Icon = DeviceProfile.loadImage("/icon/VL3.png");
        return voiceLeft3Icon;
    }

    public static Image2 getVoiceRight3Icon()
    {
        if (voiceRight3Icon == null)
            voiceRight3Icon = DeviceProfile.loadImage("/icon/VR3.png");
        return voiceRight3Icon;
    }

    /**
     * Slot 0 serves as the loaded marker: once it is set, all three frames are taken as present.
     */
    public static void loadVoiceLeftIcons()
    {
        if (voiceLeftIcons[0] != null)
        {
            return;
        } 
        else
        {
            voiceLeftIcons[0] = DeviceProfile.loadImage("/icon/VL0.png");
            voiceLeftIcons[1] = DeviceProfile.loadImage("/icon/VL1.png");
            voiceLeftIcons[2] = DeviceProfile.loadImage("/icon/VL2.png");
            return;
        }
    }

    public static void loadVoiceRightIcons()
    {
        if (voiceRightIcons[0] != null)
        {
            return;
        } else
        {
            voiceRightIcons[0] = DeviceProfile.loadImage("/icon/VR0.png");
            voiceRightIcons[1] = DeviceProfile.loadImage("/icon/VR1.png");
            voiceRightIcons[2] = DeviceProfile.loadImage("/icon/VR2.png");
            return;
        }
    }

    /**
     * destroy and release drop the same references and cancel the progress timer; progressDialog
     * is static, so clearing it affects every instance.
     */
    public final void destroy(boolean flag)
    {
        chatList = null;
        msgStorage = null;
        listener = null;
        progressDialog = null;
        cancelTimer();
    }

    public final void release()
    {
        chatList = null;
        msgStorage = null;
        listener = null;
        progressDialog = null;
        cancelTimer();
    }

    public final boolean isItemsLoaded()
    {
        return itemsLoaded;
    }

    public final void loadHistory(boolean flag)
    {
        // After destroy or release has dropped the store, nothing is loaded.
        if (msgStorage == null)
            return;
        // i is the weight counted so far and j the index of the oldest message to show.
        int i = 0;
        int k = msgStorage.getMsgCount();
        int j = 0;
        // walk back from the newest message until the visible limit is reached
        for (int l = k - 1; l >= 0; l--)
        {
            ChatMessage chatmessage = msgStorage.getMsg(l);
            if (chatmessage == null)
                continue;
            // app messages take three slots
            if (chatmessage.getMsgType() == 49)
                i += 3;
            else
                i++;
            // Example: with maxItems 10 and twelve text messages (k = 12), the weight reaches 10
            // at l = 2, so j = 2 and messages 2 to 11 are shown.
            if (i >= maxItems)
            {
                j = l;
                break;
            }
        }

        // j > 0 means older messages are hidden. If the limit is never reached, or is reached
        // exactly at index 0, j stays 0 and every message is shown without the load-more item.
        if (j > 0)
            addLoadMoreItem();
        LogWriter.debug("ChatItemMgr", (new StringBuffer("total:")).append(k).toString());
        for (int i1 = j; i1 < k; i1++)
        {
            // If one message fails, the error is logged and the rest still load.
            try
            {
                addItem(msgStorage.getMsg(i1), flag);
            }
            catch (Exception e)
            {
                LogWriter.error("ChatItemMgr", (new StringBuffer("loadItems error:")).append(e.toString()).toString());
            }
        }

        // Set even if some messages failed, so setLoading does not load them a second time.
        itemsLoaded = true;
    }

    /**
     * The item is built from message 0 and listens through ChatItemListener, so choosing it opens
     * the full history.
     */
    private void addLoadMoreItem()
    {
        LabelItem labelitem;
        if (loadMoreItem == null)
        {
            loadMoreItem = new MessageItem(msgStorage.getMsg(0), new ChatItemListener(this));
            loadMoreItem.disableSelection(false);
            labelitem = new LabelItem(StringTable.instance.seeMore);
            DeviceProfile.setMargins(labelitem, 5, 5, 20, 10);
            DeviceProfile.setOffset(loadMoreItem, 3, 10);
            loadMoreItem.setLeadComponent(labelitem);
        }
        // The check stops the item from being inserted twice; only an actual insertion counts
        // toward itemCount.
        if (!chatList.contains(loadMoreItem))
        {
            chatList.insertItem(0, loadMoreItem);
            itemCount++;
        }
    }

    /**
     * Appends up to j messages starting at index i, clamped to the store size. For example, with
     * 20 messages loadItems(15, 10) loads indexes 15 to 19, and loadItems(20, 5) returns false and
     * changes nothing.
     */
    public final boolean loadItems(int i, int j)
    {
        int k = msgStorage.getMsgCount();
        if (i >= k)
            return false;
        if (i + j > k)
            j = k - i;
        chatList.beginUpdate();
        for (int l = 0; l < j; l++)
            addItem(msgStorage.getMsg(i + l), DeviceProfile.isLowEnd());

        chatList.endUpdate();
        return true;
    }

    private void addItem(ChatMessage chatmessage, boolean flag)
    {
        if (chatmessage == null)
            return;
        // The duplicate check only covers msgCache, which holds the messages with the same create
        // time as the last one added.
        int j = msgCache.size();
        for (int i = 0; i < j; i++)
        {
            ChatMessage cached = (ChatMessage)msgCache.elementAt(i);
            if (cached.getMsgId() == chatmessage.getMsgId())
                return;
        }

        // A new create time starts a fresh cache, and an equal one is appended, so all messages
        // from the same instant are checked.
        if (j <= 0 || chatmessage.getCreateTime() != ((ChatMessage)msgCache.elementAt(j - 1)).getCreateTime())
        {
            msgCache.removeAllElements();
            msgCache.addElement(chatmessage);
        } else
        {
            msgCache.addElement(chatmessage);
        }
        int i = chatmessage.getCreateTime();
        MessageItem items[] = buildItems(flag, chatmessage);
        // Types that buildItems does not handle, text items with empty text and invalid news lists
        // are left out; lastTime and itemCount stay unchanged.
        if (items == null || items.length == 0)
            return;
        MessageItem first = items[0];
        if ((first instanceof LeftTextItem) && StringUtil.isEmpty(((LeftTextItem)first).text))
            return;
        if ((first instanceof RightTextItem) && StringUtil.isEmpty(((RightTextItem)first).text))
            return;
        boolean flag1;
        if ((first instanceof NewsListItem) && !((NewsListItem)first).valid)
            return;
        flag1 = false;
        // Example: a previous message at 100 and this one at 160 differ by 60, so a time label is
        // added; at 159 none is added. The first item in an empty list always gets a label.
        if (i - lastTime >= 60 || chatList.size() == 0)
            flag1 = true;
        if (flag1)
            chatList.add(new InfoLabelView(chatmessage, null));
        lastTime = i;
        for (int k = 0; k < items.length; k++)
        {
            MessageItem messageitem = items[k];
            if (messageitem != null)
                chatList.add(messageitem);
        }

        if (chatmessage.getMsgType() == 49)
            itemCount += 3;
        else
            itemCount++;
    }

    /**
     * Makes room first, then adds the message as the newest item, with the low-end flag off.
     */
    public final void appendMsg(ChatMessage chatmessage)
    {
        if (chatmessage == null)
            return;
        // drop the oldest items until there is room for one more
        while (itemCount > maxItems - 1)
        {
            // The load-more item at index 0 is skipped so that the oldest real widget is removed.
            Component widget = chatList.getItem(0);
            if (widget == loadMoreItem)
                widget = chatList.getItem(1);
            if (widget != null)
            {
                chatList.remove(widget);
                if (widget instanceof MessageItem)
                    ((MessageItem)widget).onAttach();
                // Labels and tips are removed without changing the weight; a removed app message
                // frees 3 and any other message frees 1. Example: at weight 10 with maxItems 10,
                // removing an app message brings it to 7 and the loop ends.
                if (!(widget instanceof InfoLabelView) && !(widget instanceof SystemTipItem))
                {
                    if (((MessageItem)widget).message.getMsgType() == 49)
                    {
                        itemCount = itemCount - 3;
                        continue;
                    }
                    itemCount--;
                }
            }
        }

        Component firstWidget = null;
        if (chatList.size() > 0)
            firstWidget = chatList.getItem(0);
        int j = 0;
        // Adds up the weight of the whole store, not just the list, to decide whether older
        // messages are now hidden.
        for (int i = 0; i < msgStorage.getMsgCount(); i++)
            if (msgStorage.getMsg(i) != null)
            {
                int k = msgStorage.getMsg(i).getMsgType();
                if (k == 49)
                    j += 3;
                else
                    j++;
            }

        // The load-more item is added only when the store outweighs the limit and the top of the
        // list is not already that item.
        if (j > maxItems && firstWidget != null && firstWidget != loadMoreItem)
            addLoadMoreItem();
        addItem(chatmessage, false);
    }

    /**
     * Empties chatList, so the next loadItems replaces what it showed.
     */
    public final void reset()
    {
        chatList.removeAll();
        clearItems();
    }

    /**
     * Every item whose isSameType matches takes the new message object and redraws, so more than
     * one item can change.
     */
    public final void onMsgModified(ChatMessage chatmessage)
    {
        if (chatmessage == null || chatList == null)
            return;
        LogWriter.debug("ChatItemMgr", (new StringBuffer("onMsgMod msg,msgId:")).append(chatmessage.getMsgId()).append(" ServerId: ").append(chatmessage.getServerId()).append(" msgType:").append(chatmessage.getMsgType()).toString());
        int j = chatList.size();
        for (int i = 0; i < j; i++)
        {
            MessageItem messageitem = (MessageItem)chatList.getItem(i);
            if (messageitem.isSameType(chatmessage))
            {
                messageitem.message = chatmessage;
                messageitem.onMessageChanged(chatmessage);
            }
        }

    }

    /**
     * Redraws only the first item that holds a message with this id; time labels are skipped.
     */
    public final void refreshItemById(int i)
    {
        int j = chatList.size();
        for (int k = 0; k < j; k++)
        {
            MessageItem messageitem = (MessageItem)chatList.getItem(k);
            if (messageitem == null)
                continue;
            if (messageitem.message == null)
                continue;
            if (messageitem instanceof InfoLabelView)
                continue;
            if (messageitem.message.getMsgId() != i)
                continue;
            messageitem.onMessageChanged(messageitem.message);
            break;
        }

    }

    /**
     * When flag is true, the matching voice item is marked as playing and every other voice item
     * is cleared. When it is false, the match is cleared and the scan stops there. Errors are
     * logged, not thrown.
     */
    public final void refreshVoicePlayState(ChatMessage chatmessage, boolean flag)
    {
        if (chatmessage == null)
            return;
        LogWriter.debug("ChatItemMgr", (new StringBuffer("refreshVoicePlayState: id=")).append(chatmessage.getMsgId()).append("\t state=").append(flag).toString());
        try
        {
            int j = chatList.size();
            LogWriter.debug("ChatItemMgr", (new StringBuffer("getComponentCount: ")).append(j).toString());
            for (int i = 0; i < j; i++)
            {
                MessageItem messageitem = (MessageItem)chatList.getItem(i);
                if ((messageitem instanceof LeftVoiceItem) || (messageitem instanceof RightVoiceItem))
                    if (messageitem.isSameType(chatmessage))
                    {
                        LogWriter.debug("ChatItemMgr", "find refresh item");
                        messageitem.onFocusChanged(flag);
                        if (!flag)
                            return;
                    } else
                    if (flag)
                        messageitem.onFocusChanged(false);
            }

        }
        catch (Exception exception)
        {
            LogWriter.error("ChatItemMgr", (new StringBuffer("refreshVoicePlayState: err=")).append(exception.toString()).toString());
        }
    }

    /**
     * With showTime on, a SystemTipItem for the same message goes before the item; deleteMsg
     * relies on this order.
     */
    private MessageItem[] wrapItem(MessageItem messageitem, ChatMessage chatmessage)
    {
        if (!showTime)
            return (new MessageItem[] {
                messageitem
            });
        MessageItem items[] = new MessageItem[2];
        items[0] = new SystemTipItem(chatmessage);
        items[1] = messageitem;
        return items;
    }

    /**
     * Reads the content as UTF-8 XML, and the showtype under appmsg picks the item. A showtype of
     * 0, a missing one or a missing appmsg gives a text item with its third argument true. A
     * showtype of 1 gives a NewsListItem. Any other value, or a parse error, gives null, and
     * addItem then skips the message.
     */
    private MessageItem[] buildAppMsgItems(ChatMessage chatmessage)
    {
        if (chatmessage == null)
            return null;
        MessageItem items[];
        XmlNode xmlnode;
        int i;
        items = null;
        xmlnode = null;
        i = 0;
        try
        {
            ByteArrayInputStream stream = new ByteArrayInputStream(chatmessage.getContent().getBytes("utf-8"));
            InputStreamReader reader = new InputStreamReader(stream, "utf-8");
            XmlParser xmlparser = new XmlParser();
            XmlNode root = xmlparser.parse(reader);
            xmlnode = root.findChild("appmsg");
            if (xmlnode != null)
            {
                if (xmlnode.findChild("showtype") != null && xmlnode.findChild("showtype").getChildAt(0) != null)
                    i = AppUtils.parseIntOrDefault(xmlnode.findChild("showtype").getChildAt(0).getText(), 0);
                else
                    i = 0;
            }
        }
        catch (Exception exception)
        {
            LogWriter.debug("ChatItemMgr", exception.toString());
            return null;
        }
        if (i == 0)
            if (chatmessage.isSelf())
            {
                items = new MessageItem[1];
                items[0] = new RightTextItem(chatmessage, listener, true);
            } else
            {
                items = new MessageItem[1];
                items[0] = new LeftTextItem(chatmessage, listener, true);
            }
        else
        if (i == 1 && xmlnode != null)
        {
            items = new MessageItem[1];
            items[0] = new NewsListItem(chatmessage, listener, xmlnode);
        }
        return items;
    }

    /**
     * Maps the message type to items: 1 gives text, 3 an image, 34 voice, 37 and 40 a
     * SceneInfoView, 49 an app message and 10000 a ContactVerifyView; any other type gives null.
     * Own messages (isSelf) and types 37, 40 and 10000 never get a sender tip.
     */
    private MessageItem[] buildItems(boolean flag, ChatMessage chatmessage)
    {
        if (chatmessage == null)
            return null;
        switch (chatmessage.getMsgType())
        {
        case 1:
            if (chatmessage.isSelf())
                return new MessageItem[] { new RightTextItem(chatmessage, listener) };
            return wrapItem(new LeftTextItem(chatmessage, listener), chatmessage);

        case 3:
            if (chatmessage.isSelf())
                return new MessageItem[] { new RightImageItem(chatmessage, listener) };
            return wrapItem(new LeftImageItem(chatmessage, flag, listener), chatmessage);

        case 34:
        {
            // keep the part between the first and the last ':' of the content
            String s = chatmessage.getContent();
            // Because 1 is added, i is never -1. With no ':' it is 0 and j is -1, so the content
            // stays whole. Example: "ab:5000:0" gives "5000", while "x:12:y" gives "12", which is
            // 3 characters or fewer and becomes "1000".
            int i = s.indexOf(58) + 1;
            int j = s.lastIndexOf(58);
            if (i != -1 && j != -1 && i <= j)
                s = s.substring(i, j);
            if (s.length() <= 3)
                s = "1000";
            // The trimmed value is written back into the message object, so later reads of its
            // content see it.
            chatmessage.setContent(s);
            if (chatmessage.isSelf())
                return new MessageItem[] { new RightVoiceItem(chatmessage, listener) };
            return wrapItem(new LeftVoiceItem(chatmessage, listener), chatmessage);
        }

        case 37:
        case 40:
            return new MessageItem[] { new SceneInfoView(chatmessage, listener) };

        case 49:
            return buildAppMsgItems(chatmessage);

        case 10000:
            return new MessageItem[] { new ContactVerifyView(chatmessage, listener) };

        default:
            return null;
        }
    }

    public static boolean isSupported()
    {
        return true;
    }

    public final void focusLastItem()
    {
        if (chatList == null)
        {
            return;
        } else
        {
            int i = chatList.size();
            if (i > 0)
                chatList.getItem(i - 1).requestFocus();
            return;
        }
    }

    /**
     * Returns the message of the last widget, cast to MessageItem.
     */
    public final ChatMessage getLastMsg()
    {
        if (chatList == null || chatList.size() == 0)
        {
            return null;
        } else
        {
            MessageItem messageitem = (MessageItem)chatList.getItem(chatList.size() - 1);
            if (messageitem != null)
                return messageitem.getMessage();
            else
                return null;
        }
    }

    /**
     * Returns true when the content is longer than StringTable.getMaxTextLength(), and otherwise
     * whatever TextUtil.findProtocol reports for the lower-cased content from offset 0. A null
     * message or null content gives false.
     */
    public static boolean containsBlockedWord(ChatMessage chatmessage)
    {
        if (chatmessage == null || chatmessage.getContent() == null)
            return false;
        String s = chatmessage.getContent();
        if (s.length() > StringTable.getMaxTextLength())
            return true;
        return TextUtil.findProtocol(new FindResult(), s.toLowerCase(), s.length(), 0);
    }

    public static void setTalker(String s)
    {
        talker = s;
    }

    public static String getTalker()
    {
        return talker;
    }

    /**
     * What happens depends on the type. Type 1 removes the message from storage. Type 3 resends
     * the image. Type 34 sets status 1, prepares the stored record and resends the voice, and a
     * failure there is only logged. Other types change nothing. The item is redrawn in every case.
     */
    public final void resendMsg(MessageItem messageitem, ChatMessage chatmessage)
    {
        if (chatmessage == null)
            return;
        LogWriter.debug("ChatItemMgr", (new StringBuffer("reSendMsg msgId:")).append(chatmessage.getMsgId()).append(" msgType:").append(chatmessage.getMsgType()).toString());
        switch (chatmessage.getMsgType())
        {
        case 1:
            ImageChatManager.removeMessage(chatmessage);
            break;

        case 3:
            msgStorage.resendImage(chatmessage);
            break;

        case 34:
            try
            {
                chatmessage.setStatus(1);
                ServiceLocator.getInstance().getBizStorage().prepareResend(chatmessage.getTalker(), chatmessage.getMsgId(), chatmessage);
                msgStorage.resendVoice(chatmessage);
            }
            catch (Exception e)
            {
                LogWriter.debug("ChatItemMgr", (new StringBuffer("reSendVoiceMsg failed:")).append(e.toString()).toString());
            }
            break;

        default:
            break;
        }
        messageitem.onMessageChanged(chatmessage);
    }

    public final void deleteMsg(MessageItem messageitem, ChatMessage chatmessage)
    {
        if (messageitem == null || chatmessage == null)
            return;
        // A playing voice is stopped before its message is removed.
        if (chatmessage.getMsgType() == 34 && ImageChatManager.isVoiceEnabled())
            ImageChatManager.stopVoice();
        int k = chatList.indexOf(messageitem);
        chatList.remove(messageitem);
        Component previous = null;
        // remove the sender tip that belonged to the deleted item
        if (--k >= 0 && (previous = chatList.getItem(k)) != null && (previous instanceof SystemTipItem))
        {
            chatList.remove(previous);
            if (--k >= 0)
                previous = chatList.getItem(k);
        }
        // remove a time label that no longer heads any item
        if (previous != null && (previous instanceof InfoLabelView))
        {
            // Example: deleting the item in [label, tip, item] removes the tip, and then the label
            // because nothing follows it. With [label, tip, A, tip, B] and A deleted, a tip still
            // follows the label, so the label stays.
            k++;
            if (k < chatList.size())
            {
                Component next = chatList.getItem(k);
                if (next == null || (next instanceof InfoLabelView))
                    chatList.remove(previous);
            } else
            {
                chatList.remove(previous);
            }
        }
        // The message is deleted from the store only after its widgets are gone.
        msgStorage.deleteMsg(chatmessage);
    }

    public final void setOwnerInfo(OwnerInfo ownerinfo, OwnerExtra ownerextra)
    {
        ownerInfo = ownerinfo;
        ownerExtra = ownerextra;
    }

    public final void showImage(ChatMessage chatmessage)
    {
        downloadImage(chatmessage, false);
    }

    /**
     * The flag becomes saveOnly. Own messages use the primary key and all others the group key.
     */
    private void downloadImage(ChatMessage chatmessage, boolean flag)
    {
        currentFilePath = "";
        serverMsgId = chatmessage.getServerId();
        msgTalker = chatmessage.getTalker();
        currentMsg = chatmessage;
        if (chatmessage.isSelf())
            currentFilePath = MessageUtils.buildPrimaryKey(chatmessage);
        else
            currentFilePath = MessageUtils.buildGroupKey(chatmessage);
        // If the local record exists, the image is shown at once. If it is missing and the message
        // is our own, there is nothing to download, so only a toast appears.
        if (!ByteWriter.recordStoreExists(currentFilePath))
        {
            if (chatmessage.isSelf())
            {
                ViewManager.showToast(StringTable.instance.loadError);
                return;
            }
            if (progressCounter == null)
            {
                DismissListener dismisslistener = new DismissListener(this);
                progressCounter = new ProgressScreen(dismisslistener);
            }
            progressCounter.show();
            saveOnly = flag;
            int i = serverMsgId;
            String s = msgTalker;
            // An ImgInfo row for the server id is created first if the storage has none.
            if (ServiceLocator.getInstance().getImgInfoStorage().getImgInfoByMsgSvrId(i) == null)
            {
                ImgInfo contactinfo = new ImgInfo(i);
                ServiceLocator.getInstance().getImgInfoStorage().insertImgInfo(contactinfo);
            }
            downloadTask = new MsgImgScene(i, s);
            downloadTask.setCallback(new DownloadCallback(this));
            downloadId = ImageChatManager.getImageSize(currentMsg);
            ownerInfo = null;
            ownerExtra = null;
            if (!downloadTask.send())
            {
                // The progress screen is closed. The warning dialog appears when progressDialog
                // is set; otherwise a toast is shown.
                cancelDownload();
                if (progressDialog != null)
                    BaseFormView.showWarningDialog(StringTable.instance.loadError);
                else
                    ViewManager.showToast(StringTable.instance.loadError);
                return;
            }
            // The progress task runs after 1000 ms, and its id is kept so that cancelTimer,
            // DismissListener and DownloadCallback can stop it.
            timerId = TaskScheduler.schedule(new PlaybackProgressTask(this), 1000L);
            return;
        } else
        {
            ImageMsgView.handleMessageAsync(currentMsg);
            return;
        }
    }

    /**
     * Does nothing once the progress screen is gone, so progress reports that arrive after
     * dismissal have no effect.
     */
    final void updateProgress(int i, int j)
    {
        if (progressCounter == null)
        {
            return;
        } else
        {
            LogWriter.debug("ChatItemMgr", (new StringBuffer("cur = ")).append(i).append(" total = ").append(j).toString());
            progressCounter.setProgress(i, j);
            return;
        }
    }

    /**
     * Does nothing when no progress screen is open.
     */
    final void cancelDownload()
    {
        if (progressCounter != null)
        {
            progressCounter.dismiss();
            progressCounter = null;
        }
    }

    /**
     * Passes the current id, which is 0 when none is set, to TaskScheduler.cancel.
     */
    final void cancelTimer()
    {
        TaskScheduler.cancel(timerId);
        timerId = 0;
    }

    /**
     * Writes the image to the album path from getImagePath. If that file already exists, it only
     * reports success. If the local record is missing, it starts a download with saveOnly set.
     * Otherwise it copies the record bytes and, when flag is set, also opens the image.
     */
    public final void saveImageToAlbum(ChatMessage chatmessage, boolean flag)
    {
        LogWriter.debug("ChatItemMgr", "saveImageToAlbum");
        if (chatmessage == null)
            return;
        String s;
        byte bytes[];
        if (!StringUtil.isEmpty(s = getImagePath(chatmessage)) && FileStore.fileExists(s))
        {
            LogWriter.debug("ChatItemMgr", (new StringBuffer("saveImageToAlbum file exist:")).append(s).toString());
            if (ViewManager.getTopView() != null)
                BaseFormView.showNotice(StringTable.instance.imageSavedText);
            return;
        }
        String s1;
        if (chatmessage.isSelf())
            s1 = MessageUtils.buildPrimaryKey(chatmessage);
        else
            s1 = MessageUtils.buildGroupKey(chatmessage);
        if (StringUtil.isEmpty(s1))
            return;
        if (!ByteWriter.recordStoreExists(s1))
        {
            downloadImage(chatmessage, true);
            return;
        }
        bytes = ByteWriter.readRecordStore(s1);
        if (bytes == null)
            return;
        FileStore.writeFileBytes(s, bytes);
        if (ViewManager.getTopView() != null)
            BaseFormView.showNotice(StringTable.instance.imageSavedText);
        if (flag)
            ImageMsgView.handleMessageAsync(chatmessage);
    }

    /**
     * Example: talker "t", server id 5 and create time 7 give "t57", whose hashCode is 113174, or
     * "1ba16" in hex, so the path is photosDir followed by "1ba16.jpg".
     */
    public static String getImagePath(ChatMessage chatmessage)
    {
        if (chatmessage == null)
            return null;
        String s = (new StringBuffer()).append(chatmessage.getTalker()).append(chatmessage.getServerId()).append(chatmessage.getCreateTime()).toString();
        String s1 = (new StringBuffer()).append(Integer.toHexString(s.hashCode())).append(".jpg").toString();
        return (new StringBuffer()).append(DeviceInfo.photosDir).append(s1).toString();
    }

    /**
     * Static accessors through which the listener and callback classes reach the manager's private
     * state.
     */
    static ImageChatManager getMsgList(ChatItemManager chatitemmanager)
    {
        return chatitemmanager.msgStorage;
    }

    static boolean clearSaveOnly(ChatItemManager chatitemmanager, boolean flag)
    {
        chatitemmanager.saveOnly = false;
        return false;
    }

    static boolean isSaveOnly(ChatItemManager chatitemmanager)
    {
        return chatitemmanager.saveOnly;
    }

    static int getTimerId(ChatItemManager chatitemmanager)
    {
        return chatitemmanager.timerId;
    }

    static ChatMessage getCurrentMsg(ChatItemManager chatitemmanager)
    {
        return chatitemmanager.currentMsg;
    }

    static String getCurrentFilePath(ChatItemManager chatitemmanager)
    {
        return chatitemmanager.currentFilePath;
    }

    static 
    {
        maxItems = DeviceProfile.isLowEnd() ? 6 : 10;
    }
}
