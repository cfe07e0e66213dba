/*
 * Shows the members of one chat room as a list and handles adding, opening and removing members,
 * and leaving the room. The constructor reads the room's comma-separated member string and builds
 * MemberItem rows. It then creates the ListView with a MemberListRenderer and a
 * MemberGestureListener, and adds the commands. removeMember sends a NetSceneAddChatRoomMember
 * request behind a LoadingScreen and hands the row index to GroupMemberCallback, which removes the
 * row or reports the failure. onShow registers for event 212 to repaint the list; buildContent
 * undoes that registration and drops the gesture handler.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.Alignment;
import unnamed.StringTable;
import unnamed.AvatarCache;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.ChatRoomMessage;
import unnamed.ConfirmDialog;
import unnamed.Contact2;
import unnamed.ChatHelper;
import unnamed.ContactStore;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.GestureHandler2;
import unnamed.ListView;
import unnamed.LabelItem;
import unnamed.LoadingScreen;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.MessageToast;
import unnamed.ModContactOp;
import unnamed.NetSceneAddChatRoomMember;
import unnamed.PlatformService;
import unnamed.QuitChatRoomOp;
import unnamed.RoomContactInfo;
import unnamed.ServiceLocator;
import unnamed.UiSettings;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.SyncService;
import unnamed.WeChatContactProfileView;

/**
 * This view shows all members in the indicated group. 
 * 
 */
public final class GroupMemberView extends BaseFormView implements
        EventHandler {
    /**
     * One slot per username in the member string; a slot stays null when its contact is not in
     * storage, and the renderer returns null for it.
     */
    private MemberItem[] members;
    private LabelItem addButton;
    private NetSceneAddChatRoomMember memberRequest;
    /**
     * Package-visible so ProgressCloseListener can dismiss and clear it; it is set by removeMember
     * and cleared by dismissProgress or that listener.
     */
    LoadingScreen progressDialog;
    
    private String groupName;
    /**
     * Despite the field name, onClick handles this command as leaving the room.
     */
    private final Button profileCommand = new Button(
            StringTable.instance.messageRoomContentQuit);
    private final Button deleteCommand = new Button(
            StringTable.instance.deleteChatRoomTitle);
    private final Button chatCommand = new Button(
            StringTable.instance.startChat);
    /**
     * Added only on touch devices. GestureSelectTask also uses it, through getSelectCommand, as
     * the command it offers.
     */
    private final Button selectCommand = new Button(
            StringTable.instance.deleteMemberText);
    private final Button renameCommand = new Button(StringTable.instance.groupName);
    ListView memberList;
    /**
     * True between pointerPressed and pointerReleased; the renderer passes it to AvatarCache.load.
     */
    boolean focused = false;
    private GestureHandler2 gestureListener;
    
    public GroupMemberView(Object param) {
        super(StringTable.instance.membersInfo);
        Object[] param_array = (Object[]) param;
        // The param must be a one-element array holding the room name; anything else returns at
        // once, leaving a view with only its title. If initMember finds no room record, members
        // stays null, and no list, button or command is added.
        if (param_array == null || param_array.length != 1)
            return;
        // Init member array of the group.
        groupName = (String) param_array[0];
        initMember();
        
        if (members != null) {
            // Create a layout
            setLayout(new Alignment(2));
            
            // Create a member list
            initMemberList();
            
            // Create an add button
            if (addButton == null) {
                addButton = new LabelItem(StringTable.instance.addGroupMember);
                addButton.setActionListener(this);
                DeviceProfile.setMargins(addButton, 26, 26, 26, 26);
                add(addButton);
            }
            
            // Add commands
            setBackCommand(Styles.backCommand);
            addCommand(profileCommand);
            addCommand(deleteCommand);
            addCommand(chatCommand);
            addCommand(renameCommand);
            if (DeviceProfile.hasTouchPanel()) {
                addCommand(selectCommand);
            }
        }
    }
    
    private void initMember() {
        ChatRoomMessage groupInfo = ServiceLocator.getInstance().getChatroomMemberStorage()
                .getMemberByChatroomName(groupName);
        if (groupInfo == null) {
            LogWriter.debug("GroupMemberView",
                    "error happens in initMember");
            return;
        }
        
        String memberStr = groupInfo.getUsername();
        UiSettings setting = ServiceLocator.getInstance().getSettings();
        String myUsername = setting.getString((short) 0);
        
        // Wrapping both strings in commas matches whole names only. With members "ab,cd" and own
        // name "a", ",ab,cd," does not contain ",a,", so "a,ab,cd" is used and the current user is
        // put first.
        if (memberStr != null && ("," + memberStr + ",").indexOf("," + myUsername + ",") == -1) {
            StringBuffer sb = new StringBuffer();
            sb.append(myUsername);
            sb.append(",");
            sb.append(memberStr);
            memberStr = sb.toString();
        }
        
        String[] usernames = StringUtil.split(memberStr, ",");
        members = new MemberItem[usernames.length];
        for (int i = 0; i < usernames.length; i++) {
            Contact2 contact = ServiceLocator.getInstance().getContactStorage()
                    .getContact(usernames[i]);
            if (contact == null)
                continue;
            MemberItem item = new MemberItem(contact.getUsername(),
                    contact.getDisplayName());
            members[i] = item;
        }
        // The count in the title is the number of usernames, including any that have no stored
        // contact.
        StringBuffer sb = new StringBuffer();
        sb.append(StringTable.instance.membersInfo).append("(").append(
                usernames.length).append(")");
        setTitle(sb.toString());
    }
    
    // Closes the loading screen and cancels the pending request.
    public final void dismissProgress() {
        // The request is cancelled only when a loading screen is up; when progressDialog is
        // already null, nothing happens, even if memberRequest is set.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            cancelRequest();
        }
    }
    
    private void cancelRequest() {
        if (memberRequest != null) {
            memberRequest.cancel();
            memberRequest.resetCallback();
            memberRequest = null;
        }
    }
    
    // Now init the member list
    private void initMemberList() {
        // Builds the list only once; later calls keep the existing list.
        if (memberList == null) {
            MemberListRenderer renderer = new MemberListRenderer(this);
            ListView memberList = new ListView(
                    members);
            memberList.getStyle().setBgTransparency(0);
            memberList.setRenderer(renderer);
            memberList.setFixedSelection(0);
            memberList.setSmoothScrolling(true);
            this.memberList = memberList;
            // Add memberList to content
            add(memberList);
            // Initialize gesture listener
            gestureListener = new MemberGestureListener(this, 2);
            GestureHandler2.register(this, gestureListener);
            DeviceProfile.enablePointerEvents(this.memberList);
            // Add action listener for memberList
            this.memberList.setActionListener(this);
            repaint();
        }
    }
    
    // Removes the given member from the group after confirmation.
    final void removeMember(String username, int selected) {
        if (StringUtil.isEmpty(username)) {
            return;
        }
        UiSettings settings = ServiceLocator.getInstance().getSettings();
        String myName = settings.getString((short) 0);
        
        if (StringUtil.isEmpty(username)) {
            return;
        }
        // Your own name gets an alert instead of a request. Only the room owner, taken from the
        // room info built from the stored room contact, sees the confirm dialog; others see
        // notGroupCreater. With no stored room contact or no room info, nothing happens.
        if (myName.equalsIgnoreCase(username)) {
            MessageForm.showAlert(StringTable.instance.noDeleteSelf);
        } else {
            Contact2 roomContact = ServiceLocator.getInstance().getContactStorage()
                    .getContact(groupName);
            RoomContactInfo roomParam;
            if (roomContact == null) {
                roomParam = null;
            } else {
                roomParam = new RoomContactInfo();
                roomParam.setContact(roomContact);
            }
            if (roomParam != null && roomParam.getRoom() != null) {
                if (myName.equals(roomParam.getRoom().getOwner())) {
                    boolean needOwnerToDelMember = ConfirmDialog.showMessage(StringTable.instance.confirmDeleteMember);
                    if (needOwnerToDelMember) {
                        // The request carries a one-element Vector holding just this username.
                        // selected goes to the callback, so a success removes that same model
                        // index.
                        Vector rejectMemberList = new Vector();
                        rejectMemberList.addElement(username);
                        memberRequest = new NetSceneAddChatRoomMember(
                                groupName, rejectMemberList);
                        memberRequest
                                .setCallback(new GroupMemberCallback(this,
                                        selected));
                        // An existing loading screen is reused; its close listener only dismisses
                        // it.
                        if (progressDialog == null) {
                            progressDialog = new LoadingScreen(
                                    StringTable.instance.deleting,
                                    new ProgressCloseListener(this));
                        }
                        progressDialog.show();
                        memberRequest.send();
                    }
                } else {
                    MessageForm.showAlert(StringTable.instance.notGroupCreater);
                }
            }
        }
    }

    public final void onSuspend() {
    }

    public final void refresh() {
    }

    public final void onBack() {
        ViewManager.goBackOne();
    }
    
    /**
     * Acts as teardown: it removes the event-212 registration made in onShow, cancels any removal
     * request and unregisters the gesture handler.
     */
    public final void buildContent() {
        EventCenter.unregisterHandler(212, this);
        cancelRequest();
        GestureHandler2.unregister(gestureListener);
        gestureListener = null;
    }
    
    public final void onShow() {
        super.onShow();
        EventCenter.registerHandler(212, this);
    }
    
    public final void onClick(ActionEvent evt) {
        if (evt == null)
            return;
        // prepareMembers is given the room's current usernames, then ContactView opens in mode 16
        // with this room's name.
        if (evt.getSource() == addButton) {
            ChatHelper.prepareMembers(ChatRoomMessage
                    .getUsernamesOf(groupName));
            Object[] param_array = new Object[4];
            param_array[0] = new Integer(16);
            param_array[1] = new Boolean(true);
            param_array[2] = StringTable.instance.chatroomChooseContact;
            param_array[3] = groupName;
            int viewCount = ViewManager
                    .getViewCount();
            ContactView contactView = new ContactView(
                    param_array);
            // With more than one view on the stack, the view at viewCount - 1 is replaced instead
            // of pushing a new one; with 3 views that is index 2. Both branches return before
            // super.onClick.
            if (viewCount > 1) {
                ViewManager.replaceView(contactView, viewCount - 1);
                return;
            }
            ViewManager.pushView(contactView);
            return;
        } else if (evt.getCommand() == null) {
            // Select an item in the member list event.
            int index = memberList.getSelectedIndex();
            // Reads the list model rather than members, so the index is bounds-checked against
            // the model.
            if (index >= 0 && index < memberList.getModel().getCount()) {
                MemberItem memberItem = (MemberItem) memberList.getModel().getItem(
                        index);
                if (memberItem == null)
                    return;
                // The profile opens, in mode 14, only when ContactStore finds the contact.
                Contact2 user = ContactStore
                        .findContact(memberItem.username);
                if (user == null)
                    return;
                ViewManager
                        .pushView(new WeChatContactProfileView(
                                user, false, 14));
            }
            return;
        } else if (evt.getCommand() == profileCommand) {
            // After confirmation the quit is posted, then the room contact, its last message and
            // its avatar are removed locally. A type-6 sync is requested and the sessions are
            // refreshed.
            if (ConfirmDialog.showMessage(StringTable.instance.quitChatroomConfirm)) {
                String myUsername = ServiceLocator.getInstance().getSettings()
                        .getString((short) 0);
                ServiceLocator.getInstance().getMsgStorage().post(
                        new QuitChatRoomOp(myUsername, groupName));
                ServiceLocator.getInstance().getContactStorage().removeContact(groupName);
                ServiceLocator.getInstance().getLastMessageStorage().delLastMsg(Integer.MAX_VALUE, groupName);
                SyncService.getInstance().requestSync(6);
                AvatarCache.remove(groupName);
                PlatformService.refreshSessions(false);
            }
        } else
            // 'View' this contact
            if (evt.getCommand() == chatCommand) {
                Contact2 contactParam = ServiceLocator
                        .getInstance().getContactStorage()
                        .getContact(groupName);
                if (contactParam != null) {
                    ChatView.open(contactParam.getUsername());
                }
            } else if (evt.getCommand() == deleteCommand) {
                Contact2 contactParam = ServiceLocator
                        .getInstance().getContactStorage()
                        .getContact(groupName);
                if (contactParam != null) {
                    // A protected room cannot be deleted, and a room whose chat type equals
                    // chatTypeKeyword opens the chat instead. Any other room is marked deleted,
                    // stored, posted as a ModContactOp and synced with type 5.
                    if(contactParam.isProtected()){
                        MessageForm.showAlert(StringTable.instance.cannotDeleteGroupText);
                    }else if (StringTable.instance.chatTypeKeyword.equals(contactParam.getChatType())) {
                        ChatView.open(contactParam.getUsername());
                    } else {
                        contactParam.markDeleted();
                        ServiceLocator.getInstance().getContactStorage().replaceContact(
                                contactParam);
                        ServiceLocator.getInstance().getMsgStorage().post(
                                new ModContactOp(contactParam));
                        SyncService.getInstance().requestSync(5);
                        MessageToast.showBottomToast(StringTable.instance.deletedText, false);
                    }
                }
            } else if (evt.getCommand() == renameCommand) {
                ViewManager.pushView(new ModifyGroupNameView(groupName, true));
            } else if (evt.getCommand() == selectCommand) {
                // Uses the same bounds check as a list tap, then runs the removal flow for the
                // highlighted row.
                int index = memberList.getSelectedIndex();
                if (index >= 0 && index < memberList.getModel().getCount()) {
                    MemberItem memberItem = (MemberItem) memberList.getModel().getItem(
                            index);
                    if (memberItem == null)
                        return;
                    removeMember(memberItem.username, index);
                }
            }
        // Reached only for command events; the add-button and list-tap branches return before this
        // point.
        super.onClick(evt);
    }
    
    public final void handleEvent(int eventType, Object sender, Object eventArgs) {
        switch (eventType) {
        case 212:
            // The list does not exist when members was null, but onShow still registers, so the
            // repaint is guarded.
            if (memberList != null) {
                memberList.repaint();
            }
            break;
        default:
            break;
        }
    }
    
    public final void pointerPressed(int state, int type) {
        // focused brackets the base pointer handling: it is set before pointerPressed and cleared
        // after pointerReleased.
        this.focused = true;
        super.pointerPressed(state, type);
    }

    public final void pointerReleased(int state, int type) {
        super.pointerReleased(state, type);
        this.focused = false;
    }

    public final String getViewName() {
        return "GroupMemberView";
    }

    /**
     * Static accessor that lets GestureSelectTask reach the private delete command.
     */
    static Button getSelectCommand(GroupMemberView view) {
        return view.selectCommand;
    }
}
