/*
 * A contact list screen for one scene. The constructor unpacks the scene, multi-select flag, title
 * and target user, loads that scene's Translator, and builds a ListView over its adapter. In
 * multi-select mode taps toggle contacts, and the confirm or add-member command shows while
 * anything is selected. Confirm passes a single member to PlatformService.showMessage or sends
 * NetSceneCreateChatRoom for several; add-member sends AddChatRoomMemberScene for the room in
 * targetUser. Each request has a callback that reads the requests back through the static
 * accessors. Event handlers registered in the constructor are removed in buildContent, which also
 * releases the Translator.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.AddChatRoomMemberScene;
import unnamed.StringTable;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.ChatMessage;
import unnamed.ChatRoomMessage;
import unnamed.ConfirmDialog;
import unnamed.Contact2;
import unnamed.ContactItem;
import unnamed.ContactStore;
import unnamed.Container;
import unnamed.DefaultLayout;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Styles;
import unnamed.GestureHandler2;
import unnamed.Graphics2;
import unnamed.Image2;
import unnamed.ImageLoader;
import unnamed.ListAdapter;
import unnamed.ListView;
import unnamed.LoadingScreen;
import unnamed.LogWriter;
import unnamed.NetSceneCreateChatRoom;
import unnamed.PlatformManager;
import unnamed.PlatformService;
import unnamed.ItemLoader;
import unnamed.ServiceLocator;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.ThemeLoader;
import unnamed.Translator;
import unnamed.WeChatContactProfileView;

public final class ContactView extends BaseFormView implements KeySelectorCallback, ActionListener, EventHandler
{
	/**
	 * Package-visible so the gesture, menu and scroll helpers can read it; it is set only near the
	 * end of the constructor, so it stays null if the constructor returns early.
	 */
	ListView listView;
    /**
     * Taken from the Translator and cleared in buildContent, after which list taps and gestures do
     * nothing.
     */
    ListAdapter adapter;
    /**
     * Set by onIdle; buildContent unregisters the gesture listener only while this is true, then
     * clears it.
     */
    private boolean loaded;
    /**
     * Selects the Translator; scene 8 skips all command setup and may show the empty view, and
     * scene 1 opens the command menu at the end of construction.
     */
    private int scene;
    private boolean multiSelect;
    public Image2 checkedIcon;
    public Image2 uncheckedIcon;
    
    String targetUser;
    // true when the target is a single user rather than a chat room
    private boolean isSingleChat;

    /**
     * Null when Translator.getInstance has nothing for the scene; the constructor then stops
     * before building the list.
     */
    final Translator selection;
    private Button confirmCmd;
    private Button addMemberCmd;
    private final Button addFriendCmd;
    /**
     * The running create-room request; a new confirm cancels the old one first, and
     * dismissSendDialog resets its callback before cancelling.
     */
    private NetSceneCreateChatRoom sendDialog;
    /**
     * The running add-member request; a new add-member command cancels the old one before
     * replacing it.
     */
    private AddChatRoomMemberScene shareDialog;
    /**
     * Shared with DialogDismissListener, which dismisses and clears it as well.
     */
    LoadingScreen progressDialog;

    private Container emptyView;
    private GestureHandler2 gestureListener;
    /**
     * Its {0} receives the comma-joined member list in insertInviteMessage.
     */
    private String verifyListTitleFormat;
    /**
     * Keeps the three event handlers from being registered or unregistered twice.
     */
    private boolean listening;
    /**
     * Set when event 212 or 443 names an account whose image is cached; cleared after each paint.
     */
    boolean hasNewVerify;
    private boolean isRefreshing;

    public ContactView(Object data)
    {
        super("");

        this.loaded = false;
        this.multiSelect = false;
        this.isSingleChat = false;
        this.confirmCmd = new Button(StringTable.instance.commOk);
        this.addMemberCmd = new Button(StringTable.instance.commOk);
        this.addFriendCmd = createCommand(StringTable.instance.addFriendButton, "/icon/addFriend.png");
        this.verifyListTitleFormat = new StringBuffer("VerifyList[{0}]<a href=\"weixin://findfriend/verifycontact\">").append(StringTable.instance.verifyTitle).append("</a>").toString();
        this.listening = false;
        this.hasNewVerify = false;
        this.isRefreshing = false;
        this.setLayout(new DefaultLayout());
        this.setTitleVisible(false);
        
        // data must be an Object array of at least four elements: an Integer scene, a Boolean
        // flag, a title and a target user; a null in the first two slots throws
        // NullPointerException on unboxing.
        Object[] argList = (Object[]) data;
        this.scene = (Integer) argList[0];
        this.multiSelect = (Boolean) argList[1];
        String viewTitle = (String) argList[2];
        targetUser = (String) argList[3];
        // An empty title leaves the title bar hidden from the earlier setTitleVisible(false).
        if (!StringUtil.isEmpty(viewTitle))
        {
            this.setTitle(viewTitle);
            this.setTitleVisible(true);
        }
        
    	this.getStyle().setMargin(0, 0, 0, 0);
        this.getStyle().setPadding(0, 0, 0, 0);
    	this.getSelectedStyle().setPadding(0, 0, 0, 0);
    	this.getSelectedStyle().setMargin(0, 0, 0, 0);
    	this.getPressedStyle().setPadding(0, 0, 0, 0);
    	this.getPressedStyle().setMargin(0, 0, 0, 0);
        this.checkedIcon = ThemeLoader.findImage("CheckBox_Checked");
        this.uncheckedIcon = ThemeLoader.findImage("CheckBox_UnChecked");
        
        // A missing Translator ends construction here, leaving listView, adapter and the event
        // handlers unset.
        this.selection = Translator.getInstance(this.scene);
        if(this.selection == null)
        {
            return;
        }
        this.selection.load();
        // Single-select adds add-friend only on wide screens; multi-select without a target shows
        // confirm if something is already selected; with a target, members are preselected before
        // the command is chosen.
        if (this.scene != 8)
    	{
            if (!this.multiSelect)
            {
                if(DeviceProfile.isWideScreen())
                {
                	this.addCommand(this.addFriendCmd);
                }
            }
            else if (this.targetUser == null)
            {
                if (this.selection.getSelected().size() > 0)
                {
                    this.addCommand(this.confirmCmd);
                }
            }
            else
            {
            	// A target without "@chatroom" counts as a single user; e.g. "abc@chatroom" gives
            	// false.
            	this.isSingleChat = (targetUser.indexOf("@chatroom") == -1);
				if (!this.isSingleChat)
				{
                    ChatRoomMessage groupName = ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName(this.targetUser);
                    if (groupName != null)
                    {
                        // The room's members are stored as one comma-separated username string,
                        // which is split and preselected.
                        String[] srcName = StringUtil.split(groupName.getUsername(), ",");
                        this.selection.selectMembers(srcName);
                    }
                    else 
                    {
                    	LogWriter.debug("ContactView", "groupName : can't get member");
					} 	
                    if (this.selection.getSelected().size() > 0)
                    {
                        this.addCommand(this.addMemberCmd);
                    }
                }
				else 
				{
					// In a single chat the target itself is preselected, so confirm appears if
					// selectMembers recorded it.
					String[] srcName = new String[1];
					srcName[0] = targetUser;
                    this.selection.selectMembers(srcName);
					if (this.selection.getSelected().size() > 0)
                    {
                        this.addCommand(this.confirmCmd);
                    }
				}
            }
        }
        if (!this.listening)
        {
            this.listening = true;
            EventCenter.registerHandler(212, this);
            EventCenter.registerHandler(443, this);
            EventCenter.registerHandler(438, this);
        }
        
	    // Reference comparison: only a title that is the very same String object as the black-list
	    // or choose-from-group text gets the back command.
	    if (viewTitle == StringTable.instance.blackList
	    || viewTitle == StringTable.instance.chooseNameFromGroup)
	    {
	    	setBackCommand(Styles.bodyStyle);
	    }
	
	    refresh();
        ListItemRenderer renderer = new ListItemRenderer(this);

        this.adapter = this.selection.getAdapter();
        
        ListView listView = new ListView(this.adapter);
        listView.setItemGap(0);
    	listView.setRenderer(renderer);
    	listView.setFixedSelection(0);
    	listView.setScrollable(true);
    
	    // selection cannot be null here because a null one returned earlier; the gesture listener
	    // is installed only when the loader reports needsRefresh.
	    if (this.selection != null && this.selection.getLoader() != null)
	    {
	        ItemLoader list = this.selection.getLoader();
	        if (list.needsRefresh())
	        {
	            this.gestureListener = new ContactGestureListener(this, 2, list);
	            GestureHandler2.register(this, this.gestureListener);
	        }
	    }
	    this.listView = listView;
	     
        this.listView.getStyle().setPadding(0, 0, 0, 0);
    	this.listView.getStyle().setMargin(0, 0, 0, 0);
    	this.listView.getSelectedStyle().setPadding(0, 0, 0, 0);
    	this.listView.getSelectedStyle().setMargin(0, 0, 0, 0);
    	this.listView.getPressedStyle().setPadding(0, 0, 0, 0);
    	this.listView.getPressedStyle().setMargin(0, 0, 0, 0);
    	this.add("Center", this.listView);
    	
    	// Scene 8 with an empty list adds a bordered empty-text container in the center as well,
    	// offset by (0, 20).
    	if (this.listView.getCount() == 0 && this.scene == 8)
	    {
	        this.emptyView = new Container(StringTable.instance.emptyText);
            DeviceProfile.setOffset(this.emptyView,0,20);
	        this.emptyView.getStyle().setPadding(4);
	        this.emptyView.getSelectedStyle().setPadding(4);
		    this.emptyView.getStyle().setBorder(Styles.defaultBorder);
		    this.emptyView.getSelectedStyle().setBorder(Styles.defaultBorder);
	        this.add("Center", this.emptyView);
	    }
    	
    	this.listView.setActionListener(this);
	    // Marks the view loaded so buildContent later unregisters the gesture listener.
	    this.onIdle();
        // Only single-select scene 1 on small or wide screens gets the exit command (labelStyle);
        // every other case calls closeOnLeave instead.
        if ((DeviceProfile.isSmallScreen() || DeviceProfile.isWideScreen()) && this.scene == 1 && !this.multiSelect)
        {
            this.addCommand(Styles.labelStyle);
        }
        else
        {
            this.closeOnLeave();
        }
        
        if (scene == 1)
        {
            this.showCommandMenu();
        }
    }

    public void onResume()
    {
    }

    /**
     * After the selection changed: in multi-select the confirm (or add-member) command is shown
     * while something is selected and hidden otherwise; the list is painted again.
     */
    private void updateSelection()
    {
        if (this.multiSelect && this.selection != null)
        {
            // A chat-room target uses the add-member command; no target, or a single-user target,
            // uses confirm.
            Button cmd = (this.targetUser != null && !this.isSingleChat) ? this.addMemberCmd : this.confirmCmd;
            if (this.selection.getSelected().size() > 0)
            {
                this.addCommand(cmd);
            }
            else
            {
                this.removeCommand(cmd);
            }
        }
        this.refresh();
    }
    
    public void resetScreen()
    {
    	// Scene 1 sends the app to the background instead of popping the view stack.
    	if(scene == 1)
    	{
    		PlatformManager.gotoBackground();
    		return;
    	}
		
    	ViewManager.goBackOne();
    }
	
    public void onPointerDown(int x, int y) 
    {
        super.onPointerDown(x, y);
    }
    
	public void onClick(ActionEvent e) 
	{
		if(e == null)
		{
			return;
		}
		
		Button cmd = e.getCommand();
		if (cmd == null)
        {
            if (this.adapter == null)
            {
                return;
            }
            // The adapter's selected index picks the tapped row; a null item at that index stops
            // the tap.
            int currentIndex = this.adapter.getSelectedIndex();
            if (this.multiSelect)
            {
                ContactItem item = (ContactItem) this.adapter.getItem(currentIndex);
                if (item == null)
                {
                    return;
                }
                // Group-title rows open a ListKeySelectorView over all items, with this view as
                // the callback for getKey and onSelected.
                if (Translator.isGroupTitle(item))
                {
                    if (this.selection != null)
                    {
                        Vector data = this.selection.getItemsView();
                        ListKeySelectorView selectorView = new ListKeySelectorView(data, this, item);
                        ViewManager.pushView(selectorView);
                    }
                    return;
                }
                // A row the loader handles itself (the choose-group row) is not toggled.
                if (this.selection.getLoader() != null && this.selection.getLoader().onItemClick(item))
                {
                    return;
                }
                // The checkbox flag and the Translator selection are flipped together, so what is
                // drawn and what getSelected returns change in step.
                item.checked = !item.checked;
                this.selection.toggleSelect(item.username);
                this.updateSelection();
            }
            else
            {
                ContactItem item = (ContactItem) this.adapter.getItem(currentIndex);
                if (item == null)
                {
                    return;
                }
                if (Translator.isGroupTitle(item))
                {
                    if (this.selection != null)
                    {
                        Vector data = this.selection.getItemsView();
	                    ListKeySelectorView selectorView = new ListKeySelectorView(data, this, item);
                        ViewManager.pushView(selectorView);
                    }
                    return;
                }
                // In single-select, chat rooms go to showMessage, "fmessage" to RecommendView and
                // other known contacts to their profile; an unknown contact falls through to the
                // command update below.
                if (item.username != null && item.username.endsWith("@chatroom"))
                {
                	PlatformService.showMessage(item.username);
                	return;
                }
                Contact2 contact = ContactStore.findContact(item.username);
	            if (contact != null)
	            {
	                if (item.username != null && item.username.equals("fmessage"))
		            {
                		ViewManager.pushView((BaseFormView)new RecommendView());
                		return;
		            }
	                ViewManager.pushView((BaseFormView)new WeChatContactProfileView(contact,false, 9));
	                return;
                }
            }
            
            // Chooses the visible command by the same rule as updateSelection: add-member for a
            // room target, confirm otherwise.
            if (this.scene != 8 && this.multiSelect)
            {
				if (this.targetUser == null)
				{
                    if (this.selection.getSelected().size() > 0)
                    {
                        this.addCommand(this.confirmCmd);
                    }
                    else
                    {
                        this.removeCommand(this.confirmCmd);
                    }
                }
				else
				{
					if (!this.isSingleChat)
					{
                        if (this.selection.getSelected().size() > 0)
                        {
                            this.addCommand(this.addMemberCmd);
                        }
                        else
                        {
                            this.removeCommand(this.addMemberCmd);
                        }
                    }
					else
					{
						if (this.selection.getSelected().size() > 0)
	                    {
	                        this.addCommand(this.confirmCmd);
	                    }
	                    else
	                    {
	                        this.removeCommand(this.confirmCmd);
	                    }
					}
				}
            }
            return;
        }

		if (cmd == this.confirmCmd)
        {
            if (this.multiSelect)
            {
                // With one member the chat opens directly; two or more create a chat room. In a
                // single chat the target is included once, so picking one contact gives two
                // members.
                Vector members = this.selection.getSelected();
                if (members.size() > 0)
                {
                	// In a single chat the target is added to the vector from getSelected when
                	// absent, so one picked contact plus the target makes two.
                	if (this.isSingleChat)
    				{
    					if (!members.contains(this.targetUser))
    					members.addElement(this.targetUser);
    				}
                    if (members.size() == 1)
                    {
                    	String userName = (String) members.elementAt(0);
                    	PlatformService.showMessage(userName);
					}
                    else
                    {
                        // Any earlier create-room request is cancelled before the new one replaces
                        // it.
                        if (this.sendDialog != null)
                        {
                            this.sendDialog.cancel();
                        }
                        this.sendDialog = new NetSceneCreateChatRoom(members);
                        this.sendDialog.setCallback(new ContactPickCallback(this));
						this.sendDialog.send();
                        // The progress screen is shown after send; both callback paths dismiss it.
                        this.showProgress(StringTable.instance.loadingSend);
                    }
                }
            }
        }
		else if(cmd == this.addMemberCmd)
        {
            if (this.multiSelect)
            {
                Vector members = this.selection.getSelected();
                if (members.size() > 0)
                {
                    if (this.shareDialog != null)
                    {
                        this.shareDialog.cancel();
                    }
                    // targetUser names the room; the selected usernames are the members to add.
                    this.shareDialog = new AddChatRoomMemberScene(this.targetUser, members);
                    this.shareDialog.setCallback(new ContactSelectCallback(this));
					this.shareDialog.send();
                    this.showProgress(StringTable.instance.sendingInvite);
                }
            }
        }
		else if(cmd == this.addFriendCmd)
        {
			getCommandMenu().showCommand(2);
        }
        else if(cmd == Styles.bodyStyle)
        {
        	this.resetScreen();
        	return;
        }
        else if(cmd == Styles.labelStyle)
    	{
        	// Only small screens ask for confirmation; elsewhere the app exits at once.
        	if (DeviceProfile.isSmallScreen() && !ConfirmDialog.showMessage(StringTable.instance.exitConfirm))
         	{
                return;
            }
        	WeChat.getInstance().exit();
        	return;
    	}
		
		// Confirm, add-member, add-friend and unmatched commands all reach the base handler; only
		// back and exit return before it.
		super.onClick(e);
	}
	
    public void dismissProgress()
    {
    	if (this.progressDialog != null)
        {
    		this.progressDialog.dismiss();
            // Clearing the field makes showProgress create a fresh LoadingScreen next time.
            this.progressDialog = null;
        }
    }

    private void showProgress(String message)
    {
        // An existing screen is shown again with its first message; the new message is used only
        // when none exists.
        if (this.progressDialog == null)
        {
        	DialogDismissListener dismissListener = new DialogDismissListener(this);
            this.progressDialog = new LoadingScreen(message, dismissListener);
        }
        this.progressDialog.show();
    }

    final void dismissSendDialog()
    {
        if (this.sendDialog != null)
        {
            // Resets the callback before cancelling, then drops the request; shareDialog is not
            // touched here.
            this.sendDialog.resetCallback();
            this.sendDialog.cancel();
            this.sendDialog = null;
        }
    }

    /**
     * Tears the view down: clears the adapter and icons, unregisters the events, releases and
     * clears the Translator, then removes the gesture listener only if onIdle had run.
     */
    public void buildContent() 
    {
    	this.adapter = null;
        this.checkedIcon = null;
        this.uncheckedIcon = null;
        if (this.listening)
        {
            this.listening = false;
            EventCenter.unregisterHandler(212, this);
            EventCenter.unregisterHandler(443, this);
            EventCenter.unregisterHandler(438, this);
        }
        if (this.selection != null)
        {
            this.selection.release();
        }
        Translator.clear();
        final boolean loaded = this.loaded;
        if (!loaded)
        {
            return;
        }
        this.loaded = false;
        if (this.gestureListener != null)
        {
            GestureHandler2.unregister(this.gestureListener);
            this.gestureListener = null;
        }
    }
    
    public void onIdle()
    {
    	if (this.loaded)
        {
            return;
        }
        this.loaded = true;
    }
    
    public void paint(Graphics2 context)
    {
        super.paint(context);
        // hasNewVerify lasts only until the next paint.
        this.hasNewVerify = false;
    }
    
    public void handleEvent(int eventId, Object data, Object more)
    {
        String account;
        switch (eventId)
        {
            case 212:
            case 443: {
                // Events 212 and 443 carry a Vector of accounts; the first String account with a
                // cached image sets hasNewVerify, updates the commands and repaints, then stops
                // the scan.
                if (!(data instanceof Vector))
                {
                    return;
                }
                Vector users = (Vector) data;
                if (users == null || users.size() == 0)
                {
                    return;
                }
                for (int i = 0; i < users.size(); ++i)
                {
                    if (users.elementAt(i) instanceof String)
                    {
                        account = (String) users.elementAt(i);
                        if (ImageLoader.isCached(account))
                        {
                            this.hasNewVerify = true;
                            this.updateSelection();
                            return;
                        }
                    }
                }
                return;
            }
            case 438:
                this.refresh();
                return;
            // Event 448 only checks its payload; a non-String payload throws ClassCastException
            // and nothing else happens.
            case 448: {
                if (StringUtil.isEmpty((String) data))
                {
                    return;
                }
                break;
            }
            default:
                break;
        }
    }
    
    public String getKey(Object item)
    {
        if (!(item instanceof ContactItem))
        {
            // Non-contact items get the empty key.
            return "";
        }
        final ContactItem contactItem = (ContactItem) item;
        return contactItem.displayName;
    }
    
    public void onSelected(Object item)
    {
        ContactItem contactItem = (ContactItem) item;
        if (contactItem == null || this.selection == null)
        {
            return;
        }
        if (this.adapter == null || this.listView == null)
        {
            return;
        }
        // On wide screens when moving forward, and on small screens always, the selection is first
        // set visibleCount-1 rows ahead, or to the last row near the end; e.g. width 240 gives
        // 240/56-1 = 3, and with 50 rows position 10 (below 45) goes to 12 while position 46 goes
        // to 49.
        int position = this.selection.indexOf(contactItem.id);
        int newPosition=position;
        if(DeviceProfile.isWideScreen())
        {
        	if (position > this.listView.getSelectedIndex())
            {
       			int visibleCount=(DeviceProfile.screenWidth/56-1);
       			if(position<this.adapter.getCount()-visibleCount-2)
       			{
       				newPosition=position+visibleCount-1;
       			}
       			else 
       			{
       				newPosition=this.adapter.getCount()-1;
				}
            }
        }
        else if(DeviceProfile.isSmallScreen())
        {
        	int visibleCount=(DeviceProfile.screenWidth/56-1);
   			if(position<this.adapter.getCount()-visibleCount-2)
   			{
   				newPosition=position+visibleCount-1;
   			}
   			else 
   			{
   				newPosition=this.adapter.getCount()-1;
			}
        }
        
        // A computed row past the end falls back to row 0.
        if(newPosition >= this.adapter.getCount())
        {
        	newPosition=0;
        }
        this.listView.setSelectedIndex(newPosition);
        // The final selection at position itself is applied later on the event queue, after this
        // provisional one.
        EventCenter.postRunnable(new ScrollToRunnable(this, position));
    }
    
    public String getViewName()
    {
        return "ContactView";
    }
    
    public void onKeyPressed(int keyCode)
    {
    	// The command menu sees each key before the base class does.
    	getCommandMenu().onKeyPressed(keyCode);
    	super.onKeyPressed(keyCode);
    }

    static AddChatRoomMemberScene getShareDialog(ContactView view)
    {
        return view.shareDialog;
    }

    // Joins the members with commas, preferring each contact's display name
    static String buildMemberNames(ContactView view, Vector members)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < members.size(); i++)
        {
            if (i != 0)
            {
                buffer.append(",");
            }
            String userName = (String) members.elementAt(i);
            String name = userName;
            Contact2 contact = ContactStore.findContact(userName);
            // Falls back to the username when the contact is unknown or has no display name; e.g.
            // members a and b with only b shown as Bob give "a,Bob".
            if (contact != null && !StringUtil.isEmpty(contact.getDisplayName()))
            {
                name = contact.getDisplayName();
            }
            buffer.append(name);
        }
        return buffer.toString();
    }

    // Stores a system message in the chat that links to the verify list for the given members
    static boolean insertInviteMessage(ContactView view, Vector members, String talker)
    {
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < members.size(); i++)
        {
            if (i != 0)
            {
                buffer.append(",");
            }
            // Usernames are joined raw, without display names.
            buffer.append(members.elementAt(i).toString());
        }
        String content = StringUtil.format(view.verifyListTitleFormat, new Object[] { buffer.toString() });
        // Type 10000, status 3, marked as sent and unread, with the creation time in whole seconds
        // since the epoch.
        ChatMessage message = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(10000).setStatus(3)
                .setSend(true).setRead(false).setCreateTime((int) (System.currentTimeMillis() / 1000L))
                .setTalker(talker).setContent(content).setExtra("").build();
        // Success is any result other than -1 from the message store.
        if (ServiceLocator.getInstance().getMessageStore().insertMessage(talker, message) != -1)
        {
            return true;
        }
        return false;
    }

    static NetSceneCreateChatRoom getSendDialog(ContactView view)
    {
        return view.sendDialog;
    }

    static boolean isMultiSelect(ContactView view)
    {
        return view.multiSelect;
    }
}
