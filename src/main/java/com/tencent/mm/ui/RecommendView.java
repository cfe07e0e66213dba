/*
 * Screen listing friend-recommendation messages from the "fmessage" chat store. The constructor
 * loads icons, registers event handlers, and turns each stored ChatMessage into a RecommendItem by
 * parsing its JSON content. Row taps and deletion index messageStorage with the same index as the
 * messages Vector, so the two are assumed to keep the same order. Event 215 appends incoming
 * fmessage messages and rebuilds the list; events 212 and 443 force a highlighted repaint once a
 * listed avatar is cached. Edit mode swaps the commands, makes taps toggle row selection and lets
 * Delete remove the selected rows. buildContent clears unread state and unregisters the handlers.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.WeChatContactProfileView;
import unnamed.Styles;
import unnamed.StringTable;
import unnamed.Styles;
import unnamed.DeviceProfile;
import unnamed.BaseFormView;
import unnamed.ImageLoader;
import unnamed.Alignment;
import unnamed.ServiceLocator;
import unnamed.LogWriter;
import unnamed.AppUtils;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.ImageChatManager;
import unnamed.ContactStore;
import unnamed.Contact2;
import unnamed.ChatMessage;
import unnamed.JsonWrapper;
import unnamed.EditableItem;
import unnamed.ActionListener;
import unnamed.ActionEvent;
import unnamed.Image2;
import unnamed.Button;
import unnamed.ListAdapter;
import unnamed.ListView;
import unnamed.Graphics2;
import unnamed.ChatListView;
import unnamed.App;

public final class RecommendView extends BaseFormView implements ActionListener, EventHandler
{
    /**
     * Chat manager for "fmessage"; when it is null the constructor stops early, leaving the form
     * with no list, commands or handlers.
     */
    private ImageChatManager messageStorage;
    /**
     * These icons are package-visible because RecommendListRenderer draws them straight from this
     * view.
     */
    Image2 shakeVerifyIcon;
    Image2 sayHiIcon;
    Image2 qqIcon;
    Image2 mobileIcon;
    Image2 lbsIcon;
    Image2 checkedIcon;
    Image2 uncheckedIcon;
    /**
     * Set by events 212 or 443, passed to the renderer's loadImage calls, and reset after every
     * paint, so it lasts one paint pass.
     */
    boolean isHighlighted;
    /**
     * Stays null if the store was empty at construction, until reloadList builds a list.
     */
    ListView messageList;
    private EditableItem emptyLabel;
    /**
     * Null when the store starts empty; event 215 creates it on the first incoming message.
     */
    private Vector messages;
    /**
     * Guards the 212 and 443 registrations so buildContent unregisters them only once.
     */
    private boolean registered;
    /**
     * Read by the renderer to draw checkboxes; taps toggle selection instead of opening a profile
     * while it is set.
     */
    boolean editMode;
    private final Button deleteButton;
    private final Button settingButton;
    private final Button editButton;

    public RecommendView()
    {
        super(StringTable.instance.friendRecommendTitle);
        isHighlighted = false;
        registered = false;
        editMode = false;
        deleteButton = createCommand(StringTable.instance.delete, "/icon/delete.png");
        settingButton = createCommand(StringTable.instance.settings, "/icon/setting.png");
        editButton = new Button(StringTable.instance.edit);

	    getStyle().setPadding(0, 0, 0, 0);
	    setLayout(new Alignment(2));

	    sayHiIcon = DeviceProfile.loadImage("/icon/type_sayhi2.png");
		qqIcon = DeviceProfile.loadImage("/icon/type_QQ2.png");
		mobileIcon = DeviceProfile.loadImage("/icon/type_mobile2.png");
		lbsIcon = DeviceProfile.loadImage("/icon/type_lbs2.png");
		checkedIcon = DeviceProfile.loadImage("/icon/checked.png");
		uncheckedIcon = DeviceProfile.loadImage("/icon/unchecked.png");
		shakeVerifyIcon = DeviceProfile.loadImage("/icon/shakeverify.png");
		
        messageStorage = App.getInstance().getChattingManager("fmessage");
        if(messageStorage == null)
        {
            LogWriter.error("RecommendView", "chattingMgr is null");
            return;
        }
        editMode = false;
        // 215 is registered on every construction and always unregistered in buildContent.
        EventCenter.registerHandler(215, this);

        if(!registered)
        {
            registered = true;
            EventCenter.registerHandler(212, this);
            EventCenter.registerHandler(443, this);
        }
        setBackCommand(Styles.bodyStyle);
        addCommand(settingButton);
        addCommand(editButton);
        // Built even when messages exist, so reloadList can show it after every row is deleted.
        emptyLabel = new EditableItem(StringTable.instance.noRecommendMsg, 2, 20);
        emptyLabel.setEditable(false);
        emptyLabel.setStyleName("Label");
        emptyLabel.getStyle().setAlignment(4);
        emptyLabel.getSelectedStyle().setAlignment(4);
        emptyLabel.getStyle().setFont(Styles.largeFont);
        emptyLabel.getSelectedStyle().setFont(Styles.largeFont);
        emptyLabel.getStyle().setMargin(50, 0, 0, 0);
        emptyLabel.getSelectedStyle().setMargin(50, 0, 0, 0);
        // An empty store shows only the label and leaves messages and messageList null.
        if(messageStorage.getMsgCount() == 0)
        {
            add(emptyLabel);
        } else
        {
            messages = new Vector();
            for(int i = 0; i < messageStorage.getMsgCount(); i++)
            {
                ChatMessage chatMessage = messageStorage.getMsg(i);
                RecommendItem messageItem = new RecommendItem();
                JsonWrapper wJSON = new JsonWrapper(chatMessage.getContent());
                messageItem.msgType = chatMessage.getMsgType();
                messageItem.selected = false;
                // Missing or unparseable scene values default to 0, which the renderer treats as
                // no special scene.
                messageItem.scene = AppUtils.parseIntOrDefault(wJSON.getValue("scene"), 0);
                // The width screenWidth-110 matches the renderer drawing this text from x+90 up to
                // the card edge at screenWidth-20.
                messageItem.content = DeviceProfile.ellipsize(wJSON.getValue("content"), DeviceProfile.screenWidth - 110, Styles.smallFont);
                messageItem.fromUsername = wJSON.getValue("fromusername");
                messageItem.fromNickname = DeviceProfile.ellipsize(wJSON.getValue("fromnickname"), DeviceProfile.screenWidth - 110, Styles.largeFont);
                messages.addElement(messageItem);
            }

		    messageList = buildList(messages);
			messageList.getStyle().setPadding(0, 0, 0, 0);
			messageList.getStyle().setMargin(10, 0, 0, 0);
			messageList.getStyle().setPadding(0, 0, 0, 0);
			messageList.getStyle().setMargin(10, 0, 0, 0);
            messageList.setActionListener(this);
            add(messageList);
            // Selects the newest row, the last element.
            messageList.setSelectedIndex(messages.size() - 1);
            LogWriter.debug("RecommendView", "RecommendView has created");
        }
    }

    /**
     * The adapter is handed the same Vector that event 215 and delete edit. One renderer instance
     * serves every row, and a zero gap relies on the renderer's 110-pixel rows for spacing.
     */
    private ListView buildList(Vector messages)
    {
        ListAdapter model = new ListAdapter(messages);
        ListView list = new ListView(model);
        list.getStyle().setBgTransparency(0);
        list.setRenderer(new RecommendListRenderer(this));
        list.setItemGap(0);
		list.setFixedSelection(1);
        return list;
    }
    
    /**
     * Clearing after super.paint means a cached-avatar event highlights exactly the next paint.
     */
    public final void paint(Graphics2 g)
    {
        super.paint(g);
        isHighlighted = false;
    }

    /**
     * Requires messages to be non-null: event 215 creates it first and delete returns early when
     * it is null. A new ListView replaces the old one, so callers that need a selection must set
     * it afterwards.
     */
    private void reloadList()
    {
        removeAll();
        if(messages.isEmpty())
        {
            add(emptyLabel);
            show();
        } else
        {
            messageList = buildList(messages);
			messageList.getStyle().setPadding(0, 0, 0, 0);
			messageList.getStyle().setMargin(10, 0, 0, 0);
			messageList.getStyle().setPadding(0, 0, 0, 0);
			messageList.getStyle().setMargin(10, 0, 0, 0);
            messageList.setActionListener(this);
            add(messageList);
            show();
        }
    }

    public final void handleEvent(int eventId, Object arg1, Object arg2)
    {
        String imgPath = null;
        switch(eventId)
        {
        case 212: // '\u00D4'
        case 443: // '\u01BB'
            // Looks through a Vector of names and refreshes on the first String already in the
            // image cache. Non-String entries are skipped, and an empty Vector or no cached name
            // does nothing.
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

        case 215: // '\u00D7'
            Object param = arg1;
            if (param != null)
            {
                // Only messages whose talker is "fmessage" are added, parsed the same way as in
                // the constructor.
                ChatMessage chatMessage = (ChatMessage)param;
                if (chatMessage.getTalker() != null && chatMessage.getTalker().equals("fmessage"))
                {
                    RecommendItem messageItem = new RecommendItem();
                    JsonWrapper wJSON = new JsonWrapper(chatMessage.getContent());
                    messageItem.msgType = chatMessage.getMsgType();
                    messageItem.selected = false;
                    messageItem.scene = AppUtils.parseIntOrDefault(wJSON.getValue("scene"), 0);
                    messageItem.content = DeviceProfile.ellipsize(wJSON.getValue("content"), DeviceProfile.screenWidth - 110, Styles.smallFont);
                    messageItem.fromUsername = wJSON.getValue("fromusername");
                    messageItem.fromNickname = DeviceProfile.ellipsize(wJSON.getValue("fromnickname"), DeviceProfile.screenWidth - 110, Styles.largeFont);

                    if (messages == null)
                    {
                        messages = new Vector();
                    }
                    messages.addElement(messageItem);
                    // The selection is set after reloadList because reloadList replaces
                    // messageList with a new list.
                    reloadList();
                    messageList.setSelectedIndex(messages.size() - 1);
                }
            }
            break;
        }
	}
 
    /**
     * Swaps only the storage reference; rows already in messages are not rebuilt.
     */
    public final void reload()
    {
        messageStorage = App.getInstance().getChattingManager("fmessage");
    }

    public final void onClick(ActionEvent ds)
    {
        if(ds.getCommand() == null)
        {
            // The tapped index is used directly into messageStorage below and into messages in
            // edit mode.
            int id = ((ListView)ds.getSource()).getSelectedIndex();
            // In edit mode a tap only flips that row's selected flag and repaints; otherwise it
            // opens a profile.
            if(!editMode)
            {
                ChatMessage message = messageStorage.getMsg(id);
                if(message == null)
                {
                    LogWriter.debug("RecommendView", "actionPerformed msg null");
                    return;
                }
                int msgType = message.getMsgType();
                JsonWrapper wJSON = new JsonWrapper(message.getContent());
                Contact2 from = ContactStore.findContact(wJSON.getValue("fromusername"));
                if(from != null)
                {
                    // Friends open with fixed arguments false and 9. Non-friends get the scene
                    // parsed from the message, and type 37 also passes the message text.
                    if(ContactStore.isFriend(from))
                    {
                        ViewManager.pushView(new WeChatContactProfileView(from, false, 9));
                    } else
                    {
                        int sceneValue = AppUtils.parseIntOrDefault(wJSON.getValue("scene"), 0);
                        if(msgType == 37)
                        {
                            String content = wJSON.getValue("content");
                            ViewManager.pushView(new WeChatContactProfileView(from, true, content, sceneValue));
                        } else
                        {
                            ViewManager.pushView(new WeChatContactProfileView(from, false, sceneValue));
                        }
                    }
                } else
                {
                    // With no stored contact, a temporary Contact2 is built from the JSON fields,
                    // with sex defaulting to 0.
                    from = new Contact2();
                    from.setUsername(wJSON.getValue("fromusername"));
                    from.setNickname(wJSON.getValue("fromnickname"));
                    from.setAlias(wJSON.getValue("alias"));
                    from.setSex(AppUtils.parseIntOrDefault(wJSON.getValue("sex"), 0));
                    from.setSignature(wJSON.getValue("sign"));
                    from.setCountry(wJSON.getValue("country"));
                    from.setProvince(wJSON.getValue("province"));
                    from.setCity(wJSON.getValue("city"));

                    int addScene = AppUtils.parseIntOrDefault(wJSON.getValue("scene"), 0);
                    LogWriter.debug("RecommendView", (new StringBuffer("addScene = ")).append(addScene).toString());
                    if(msgType == 37)
                    {
                        String content = wJSON.getValue("content");
                        ViewManager.pushView(new WeChatContactProfileView(from, true, content, addScene));
                    } else
                    {
                        ViewManager.pushView(new WeChatContactProfileView(from, false, addScene));
                    }
                }
            } else
            {
                ((RecommendItem)messages.elementAt(id)).selected = !((RecommendItem)messages.elementAt(id)).selected;
                refresh();
            }
        }
        if(ds.getCommand() == settingButton)
            ViewManager.bringViewToFront(new RecommendSettingView());
        // Entering edit mode replaces Settings and Edit with Delete. A repaint happens only when a
        // list exists.
        if(ds.getCommand() == editButton)
        {
            editMode = true;
            removeCommand(editButton);
            removeCommand(settingButton);
            addCommand(deleteButton);
            if(messageList != null)
                refresh();
        }
        if(ds.getCommand() == deleteButton)
        {
            int size;
            if(messages == null || messages.isEmpty())
                return;
            size = messages.size();
            // Walking backwards keeps unvisited indices valid. With three rows and rows 0 and 2
            // selected, index 2 is removed first and then 0; going forwards, removing 0 would
            // shift the old row 2 to index 1.
            for(int i = size - 1; i >= 0; i--)
                if(((RecommendItem)messages.elementAt(i)).selected)
                {
                    ChatMessage toDel = messageStorage.getMsg(i);
                    // A missing stored message aborts at once, still in edit mode. Rows already
                    // deleted stay removed and the commands stay unchanged.
                    if(toDel == null)
                        return;
                    messageStorage.deleteMsg(toDel);
                    messages.removeElementAt(i);
                }

            editMode = false;
            removeCommand(deleteButton);
            addCommand(settingButton);
            addCommand(editButton);
            // Rebuilds into either the empty label or a new list with no selection set.
            reloadList();
        }
        super.onClick(ds);
    }

    /**
     * Back in edit mode cancels it: every selected flag is cleared and the normal commands return
     * without leaving the view.
     */
    public final void onBack()
    {
        if(editMode)
        {
            editMode = false;
            if(messages != null)
                for(int i = 0; i < messages.size(); i++)
                    ((RecommendItem)messages.elementAt(i)).selected = false;
            removeCommand(deleteButton);
            addCommand(settingButton);
            addCommand(editButton);
            if(messageList != null)
                refresh();
        } else
        {
            ViewManager.goBackOne();
        }
    }

    /**
     * Marks the fmessage conversation read, posts event 202 with -1, and drops all three handler
     * registrations.
     */
    public final void buildContent()
    {
        ServiceLocator.getInstance().getLastMessageStorage().clearUnread("fmessage");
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
