package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.WeChatContactProfileView;
import unnamed.Styles;
import unnamed.Locale;
import unnamed.Fonts;
import unnamed.DeviceProfile;
import unnamed.BaseFormView;
import unnamed.ImageLoader;
import unnamed.Alignment;
import unnamed.Analytics;
import unnamed.Log;
import unnamed.AppUtils;
import unnamed.EventCenter;
import unnamed.Callback;
import unnamed.ImageChatManager;
import unnamed.ContactStore;
import unnamed.Account;
import unnamed.ChatMessage;
import unnamed.JsonWrapper;
import unnamed.EditableItem;
import unnamed.ActionListener;
import unnamed.Event;
import unnamed.Image2;
import unnamed.Button;
import unnamed.PickerBase;
import unnamed.Graphics2;
import unnamed.ChatListView;
import unnamed.App;

/**
 * Lists the messages of the "fmessage" conversation. Row i of messages is assumed to be message i
 * of messageStorage; clicks and deletion both rely on that.
 */
public final class RecommendView extends BaseFormView implements ActionListener, Callback
{
    private ImageChatManager messageStorage;
    Image2 shakeVerifyIcon;
    Image2 sayHiIcon;
    Image2 qqIcon;
    Image2 mobileIcon;
    Image2 lbsIcon;
    Image2 checkedIcon;
    Image2 uncheckedIcon;
    boolean isHighlighted;
    PickerBase messageList;
    private EditableItem emptyLabel;
    private Vector messages;
    private boolean registered;
    boolean editMode;
    private final Button deleteButton;
    private final Button settingButton;
    private final Button editButton;

    public RecommendView()
    {
        super(Locale.strings.recommendTitle);
        isHighlighted = false;
        registered = false;
        editMode = false;
        deleteButton = createCommand(Locale.strings.delete, "/icon/delete.png");
        settingButton = createCommand(Locale.strings.settings, "/icon/setting.png");
        editButton = new Button(Locale.strings.edit);

	    getPadding().setPadding(0, 0, 0, 0);
	    setLayout(new Alignment(2));

	    sayHiIcon = DeviceProfile.loadImage("/icon/type_sayhi2.png");
		qqIcon = DeviceProfile.loadImage("/icon/type_QQ2.png");
		mobileIcon = DeviceProfile.loadImage("/icon/type_mobile2.png");
		lbsIcon = DeviceProfile.loadImage("/icon/type_lbs2.png");
		checkedIcon = DeviceProfile.loadImage("/icon/checked.png");
		uncheckedIcon = DeviceProfile.loadImage("/icon/unchecked.png");
		shakeVerifyIcon = DeviceProfile.loadImage("/icon/shakeverify.png");
		
        // Without a chatting manager the constructor stops here. No handlers are registered, and
        // emptyLabel and messages stay null.
        messageStorage = Analytics.getInstance().getChattingManager("fmessage");
        if(messageStorage == null)
        {
            Log.error("RecommendView", "chattingMgr is null");
            return;
        }
        editMode = false;
        // Handler 215 is always added. 212 and 443 are guarded by the registered flag, and onClose
        // removes all three.
        EventCenter.addHandler(215, this);

        if(!registered)
        {
            registered = true;
            EventCenter.addHandler(212, this);
            EventCenter.addHandler(443, this);
        }
        setBackCommand(Styles.bodyStyle);
        showItem(settingButton);
        enableItem(editButton);
        emptyLabel = new EditableItem(Locale.strings.noRecommendations, 2, 20);
        emptyLabel.setEditable(false);
        emptyLabel.setStyleName("Label");
        emptyLabel.getPadding().setAlignment(4);
        emptyLabel.getMargin().setAlignment(4);
        emptyLabel.getPadding().setFont(Fonts.largeFont);
        emptyLabel.getMargin().setFont(Fonts.largeFont);
        emptyLabel.getPadding().setMargin(50, 0, 0, 0);
        emptyLabel.getMargin().setMargin(50, 0, 0, 0);
        // With no messages only the label is shown and messages stays null; event 215 creates the
        // vector later.
        if(messageStorage.getCount() == 0)
        {
            addItem(emptyLabel);
        } else
        {
            messages = new Vector();
            for(int i = 0; i < messageStorage.getCount(); i++)
            {
                ChatMessage chatMessage = messageStorage.getMessage(i);
                RecommendItem messageItem = new RecommendItem();
                JsonWrapper wJSON = new JsonWrapper(chatMessage.getContent());
                messageItem.msgType = chatMessage.getType();
                messageItem.selected = false;
                messageItem.scene = AppUtils.parseInt(wJSON.get("scene"), 0);
                // Text is cut to the pixel width left beside the avatar. For example, a 240 px
                // screen leaves 130 px.
                messageItem.content = DeviceProfile.truncate(wJSON.get("content"), DeviceProfile.screenWidth - 110, Fonts.smallFont);
                messageItem.fromUsername = wJSON.get("fromusername");
                messageItem.fromNickname = DeviceProfile.truncate(wJSON.get("fromnickname"), DeviceProfile.screenWidth - 110, Fonts.largeFont);
                messages.addElement(messageItem);
            }

		    messageList = buildList(messages);
			messageList.getPadding().setPadding(0, 0, 0, 0);
			messageList.getPadding().setMargin(10, 0, 0, 0);
			messageList.getMargin().setPadding(0, 0, 0, 0);
			messageList.getMargin().setMargin(10, 0, 0, 0);
            messageList.addActionListener(this);
            addItem(messageList);
            // Selects the last row, where the newest message is appended.
            messageList.setSelectedIndex(messages.size() - 1, true);
            Log.debug("RecommendView", "RecommendView has created");
        }
    }

    /**
     * Builds a list over the shared messages vector, drawn by one renderer bound to this view.
     */
    private PickerBase buildList(Vector messages)
    {
        ChatListView model = new ChatListView(messages);
        PickerBase list = new PickerBase(model);
        list.getPadding().setBgTransparency(0);
        list.setRenderer(new RecommendListRenderer(this));
        list.setItemGap(0);
		list.setFixedSelection(true);
        return list;
    }
    
    /**
     * isHighlighted stays true for one paint only, so the renderer sees it only on the repaint
     * caused by a cached-image event.
     */
    public final void paint(Graphics2 g)
    {
        super.paint(g);
        isHighlighted = false;
    }

    /**
     * Rebuilds the list from messages without restoring the selection. The 215 handler sets it
     * afterwards.
     */
    private void reloadList()
    {
        removeAllItems();
        if(messages.isEmpty())
        {
            addItem(emptyLabel);
            show();
        } else
        {
            messageList = buildList(messages);
			messageList.getPadding().setPadding(0, 0, 0, 0);
			messageList.getPadding().setMargin(10, 0, 0, 0);
			messageList.getMargin().setPadding(0, 0, 0, 0);
			messageList.getMargin().setMargin(10, 0, 0, 0);
            messageList.addActionListener(this);
            addItem(messageList);
            show();
        }
    }

    public final void handleEvent(int eventId, Object arg1, Object arg2)
    {
        String imgPath = null;
        switch(eventId)
        {
        // arg1 is expected to be a Vector of image paths. The first String path already cached
        // triggers one refresh, and the loop ends there.
        case 212: // '\u00D4'
        case 443: // '\u01BB'
            if(arg1 instanceof Vector)
            {
                Vector names = (Vector)arg1;
                if(names.isEmpty())
                    return;
                for(int i = 0; i < names.size(); i++)
                    if(names.elementAt(i) instanceof String)
                    {
                        imgPath = (String)names.elementAt(i);
                        if(ImageLoader.isCached(imgPath))
                        {
                            isHighlighted = true;
                            refresh();
                            return;
                        }
                    }

            }
            break;

        // Only messages whose talker is "fmessage" are appended. Others are ignored.
        case 215: // '\u00D7'
            Object param = arg1;
            if (param != null)
            {
                ChatMessage chatMessage = (ChatMessage)param;
                if (chatMessage.getTalker() != null && chatMessage.getTalker().equals("fmessage"))
                {
                    RecommendItem messageItem = new RecommendItem();
                    JsonWrapper wJSON = new JsonWrapper(chatMessage.getContent());
                    messageItem.msgType = chatMessage.getType();
                    messageItem.selected = false;
                    messageItem.scene = AppUtils.parseInt(wJSON.get("scene"), 0);
                    messageItem.content = DeviceProfile.truncate(wJSON.get("content"), DeviceProfile.screenWidth - 110, Fonts.smallFont);
                    messageItem.fromUsername = wJSON.get("fromusername");
                    messageItem.fromNickname = DeviceProfile.truncate(wJSON.get("fromnickname"), DeviceProfile.screenWidth - 110, Fonts.largeFont);

                    if (messages == null)
                    {
                        messages = new Vector();
                    }
                    messages.addElement(messageItem);
                    reloadList();
                    messageList.setSelectedIndex(messages.size() - 1, true);
                }
            }
            break;
        }
	}
 
    /**
     * Replaces the storage reference only. The rows already built are left as they are.
     */
    public final void reload()
    {
        messageStorage = Analytics.getInstance().getChattingManager("fmessage");
    }

    public final void actionPerformed(Event ds)
    {
        if(ds.getCommand() == null)
        {
            // The source is assumed to be the message list. Its index is used for both storage and
            // messages.
            int id = ((PickerBase)ds.getSource()).getSelectedIndex();
            if(!editMode)
            {
                ChatMessage message = messageStorage.getMessage(id);
                if(message == null)
                {
                    Log.debug("RecommendView", "actionPerformed msg null");
                    return;
                }
                int msgType = message.getType();
                JsonWrapper wJSON = new JsonWrapper(message.getContent());
                Account from = ContactStore.getContact(wJSON.get("fromusername"));
                if(from != null)
                {
                    if(ContactStore.isContact(from))
                    {
                        ViewManager.pushView(new WeChatContactProfileView(from, false, 9));
                    } else
                    {
                        // Scene falls back to 0 when missing or unparsable.
                        int sceneValue = AppUtils.parseInt(wJSON.get("scene"), 0);
                        // Type 37 also passes the message text to the profile view.
                        if(msgType == 37)
                        {
                            String content = wJSON.get("content");
                            ViewManager.pushView(new WeChatContactProfileView(from, true, content, sceneValue));
                        } else
                        {
                            ViewManager.pushView(new WeChatContactProfileView(from, false, sceneValue));
                        }
                    }
                } else
                {
                    // Sender unknown locally: a temporary Account is filled from the message JSON
                    // fields.
                    from = new Account();
                    from.setUsername(wJSON.get("fromusername"));
                    from.setNickname(wJSON.get("fromnickname"));
                    from.setAlias(wJSON.get("alias"));
                    from.setSex(AppUtils.parseInt(wJSON.get("sex"), 0));
                    from.setSignature(wJSON.get("sign"));
                    from.setCountry(wJSON.get("country"));
                    from.setProvince(wJSON.get("province"));
                    from.setCity(wJSON.get("city"));

                    int addScene = AppUtils.parseInt(wJSON.get("scene"), 0);
                    Log.debug("RecommendView", (new StringBuffer("addScene = ")).append(addScene).toString());
                    if(msgType == 37)
                    {
                        String content = wJSON.get("content");
                        ViewManager.pushView(new WeChatContactProfileView(from, true, content, addScene));
                    } else
                    {
                        ViewManager.pushView(new WeChatContactProfileView(from, false, addScene));
                    }
                }
            } else
            {
                ((RecommendItem)messages.elementAt(id)).selected = !((RecommendItem)messages.elementAt(id)).selected;
                // In edit mode a click only flips the row's mark and repaints.
                refresh();
            }
        }
        if(ds.getCommand() == settingButton)
            ViewManager.bringViewToFront(new RecommendSettingView());
        if(ds.getCommand() == editButton)
        {
            editMode = true;
            hideItem(editButton);
            hideItem(settingButton);
            showItem(deleteButton);
            if(messageList != null)
                refresh();
        }
        if(ds.getCommand() == deleteButton)
        {
            int size;
            if(messages == null || messages.isEmpty())
                return;
            // Walks from the end so removeElementAt(i) never shifts rows not yet visited. The
            // storage delete uses the same index. If storage has no message at i, it returns
            // early, leaving edit mode on.
            size = messages.size();
            for(int i = size - 1; i >= 0; i--)
                if(((RecommendItem)messages.elementAt(i)).selected)
                {
                    ChatMessage toDel = messageStorage.getMessage(i);
                    if(toDel == null)
                        return;
                    messageStorage.deleteMessage(toDel);
                    messages.removeElementAt(i);
                }

            editMode = false;
            hideItem(deleteButton);
            showItem(settingButton);
            enableItem(editButton);
            reloadList();
        }
        super.actionPerformed(ds);
    }

    /**
     * In edit mode, back only leaves edit mode. Otherwise it leaves the view.
     */
    public final void onBack()
    {
        if(editMode)
        {
            editMode = false;
            hideItem(deleteButton);
            showItem(settingButton);
            enableItem(editButton);
            if(messageList != null)
                refresh();
        } else
        {
            ViewManager.goBackOne();
        }
    }

    /**
     * Clears the unread count for "fmessage", posts event 202 with -1, and drops all handlers
     * added in the constructor.
     */
    public final void onClose()
    {
        App.getInstance().getConversationStore().clearUnread("fmessage");
        EventCenter.postEvent(202, -1);
        if(registered)
        {
            registered = false;
            EventCenter.unregisterHandler(212, this);
            EventCenter.unregisterHandler(443, this);
        }
        EventCenter.unregisterHandler(215, this);
    }

    public final String getViewName()
    {
        return "RecommendView";
    }
}
