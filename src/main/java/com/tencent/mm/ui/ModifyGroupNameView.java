/*
 * Edits the nickname of a contact looked up by id, for either a group chat or a single friend.
 * Each edit is passed through a NameFilter. The save command checks the text and writes it to a
 * freshly loaded contact. It then posts a topic event, stores and syncs the contact, and queues a
 * callback that goes back one view. The isRoom flag adds a commit and a ModContactOp post, and it
 * picks which toast and callback are used.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.StringTable;
import unnamed.App;
import unnamed.Button;
import unnamed.Contact2;
import unnamed.ModContactOp;
import unnamed.DeviceProfile;
import unnamed.EditableItem;
import unnamed.Alignment;
import unnamed.BaseFormView;
import unnamed.InputField2;
import unnamed.InputListener;
import unnamed.MessageForm;
import unnamed.MessageToast;
import unnamed.NameFilter;
import unnamed.LogWriter;
import unnamed.EventCenter;
import unnamed.RoomTopicEvent;
import unnamed.ServiceLocator;
import unnamed.StringUtil;
import unnamed.SyncService;
import unnamed.Styles;

/**
 * 控制群名的类，可以修改群名和好友昵称名
 */
public final class ModifyGroupNameView extends BaseFormView implements InputListener, ActionListener {
    private String roomId;
    /**
     * Contact as loaded at construction, used only to compare the typed name with the old
     * nickname; onClick loads the contact again before saving.
     */
    private Contact2 room = null;
    private InputField2 topicInput;
    private NameFilter nameFilter;
    /**
     * True for a group chat: saving then also commits the contact and posts a ModContactOp, and
     * the room toast and callback are used.
     */
    private boolean isRoom;
    public ModifyGroupNameView(String roomId,boolean isRoom) {
        //显示标题
        super(StringTable.instance.groupName);

        topicInput = new InputField2(2, this);
        nameFilter = new NameFilter(16);

        
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        topicInput.setMaxLength(32);
        topicInput.setSingleLine(true);        
        add(topicInput);	//加入topicInput
        
        this.roomId = roomId;
        this.isRoom = isRoom;
        /** 获取群名 */
        room = ServiceLocator.getInstance().getContactStorage().getContact(roomId);
        // The default group chat string counts as no name, so the field stays empty instead of
        // showing it.
        if (room != null && !StringTable.instance.groupChat.equals(room.getNickname())) {
            topicInput.setText(room.getNickname());
        }

        setBackCommand(Styles.bodyStyle);
        addCommand(Styles.captionStyle);
    }
    
    public void buildContent() {
    }
    
    public String getViewName() {
        return "ModifyGroupName";
    }

    public void onInputChanged(EditableItem paramEditableItem)
    {
        String str = paramEditableItem.getText();
        // When the filter flags the text, the field is replaced with the filtered text; the tip
        // appears only when the limit was exceeded.
        if (this.nameFilter.needsFilter(str))
        {
            if (this.nameFilter.exceedsLimit(str))
            {
                this.showTimedTip(StringTable.instance.modifyChatTopicTooLong);
            }
            paramEditableItem.setText(this.nameFilter.getFiltered());
        }
    }
    

    public void onClick(ActionEvent actionEvent)
    {
        Button button = actionEvent.getCommand();
        if (button == Styles.captionStyle)
        {
            String roomName = topicInput.getText();            
            // Saves only non-empty text that differs from the nickname read at construction; empty
            // or unchanged input falls through with no effect.
            if (!StringUtil.isEmpty(roomName)
                    && (this.room == null || !roomName.equals(this.room.getNickname())))
            {
                // The default group chat string is reserved and is rejected with a warning that
                // names it.
                if (StringTable.instance.groupChat.equals(roomName))            {
                        MessageForm.showWarning(StringUtil.format(StringTable.instance.keyWordReserved, new Object[] { StringTable.instance.groupChat }));
                } else {
                    // If the contact no longer exists, nothing is saved, no toast appears and the
                    // view stays open.
                    Contact2 room = ServiceLocator.getInstance().getContactStorage().getContact(roomId);
                    if (room != null)
                    {
                            room.setNickname(roomName);
                            ServiceLocator.getInstance().getMsgStorage().post(new RoomTopicEvent(roomName, roomId));
                            LogWriter.debug("ModifyGroupName", new StringBuffer().append("roomId: ").append(roomId).append(" topic: ").append(roomName).toString());
                            if (this.isRoom) {
                                room.commit();
                                    ServiceLocator.getInstance().getMsgStorage().post(new ModContactOp(room));
                            }
                            ServiceLocator.getInstance().getContactStorage().replaceContact(room);
                            SyncService.getInstance().requestSync(5);
                            // A back callback is queued only when showBottomToast returns true,
                            // and both callbacks go back one view.
                            if (this.isRoom) {
                                    if (MessageToast.showBottomToast(StringTable.instance.modifyChatTopicSuccess, false)) {
                                            EventCenter.postRunnable(new ModifyRoomNameCallback(this));
                                    }
                            } else if (MessageToast.showBottomToast(StringTable.instance.saveChatRoomSuccess, false)) {
                                    EventCenter.postRunnable(new ModifyFriendNameCallback(this));
                            }
                    }
                }
            }
        }
        super.onClick(actionEvent);
    }
}
