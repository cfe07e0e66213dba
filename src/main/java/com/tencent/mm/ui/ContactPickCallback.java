/*
 * Receives the result of the create-chat-room request that ContactView sends when confirm is
 * pressed with two or more members. Success closes the progress dialog and passes the result's
 * extra string to PlatformService.showMessage. On error it builds a report from the send dialog's
 * pending, joined, rejected and failed lists, one line per non-empty list. If any members were
 * added, it passes the response to ByteWriter.createChatroom and
 * NetSceneCreateChatRoom.createChatRoom and stores an invite message under the room name;
 * otherwise it shows the report in a warning dialog.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.NetSceneCreateChatRoom;
import unnamed.NetResult;
import unnamed.AsyncCallback;
import unnamed.StringUtil;
import unnamed.PlatformService;
import unnamed.CreateChatRoomResponse;
import unnamed.ByteWriter;

final class ContactPickCallback extends AsyncCallback
{
    private final ContactView view;
    
    ContactPickCallback(final ContactView view) {
        this.view = view;
    }
    
    public void onSuccess(final Object o) {
        final NetResult netResult = (NetResult)o;
        this.view.dismissProgress();
        PlatformService.showMessage((String)netResult.extra);
    }
    
    public void onError(final Object o) {
        // The parts are appended in a fixed order, each ending in a newline; e.g. one pending and
        // one failed member give two lines, the pending one first.
        String sent = "";
        if (ContactView.getSendDialog(this.view).getPendingMembers().size() > 0) {
            sent = new StringBuffer().append(sent).append(ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getPendingMembers())).append(StringTable.instance.invitedSuffix).append("\n").toString();
        }
        if (ContactView.getSendDialog(this.view).getJoinedMembers().size() > 0) {
            sent = new StringBuffer().append(sent).append(StringUtil.format(StringTable.instance.joinedFormat, new Object[] { ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getJoinedMembers()) })).append("\n").toString();
        }
        if (ContactView.getSendDialog(this.view).getRejectedMembers().size() > 0) {
            // In Chinese locales the suffix follows the names directly, elsewhere a space
            // separates them; pending lines never get the space and joined names go through the
            // format string.
            sent = new StringBuffer().append(sent).append(ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getRejectedMembers())).append((StringTable.isSimplifiedChinese() || StringTable.isTraditionalChinese()) ? "" : " ").append(StringTable.instance.rejectedSuffix).append("\n").toString();
        }
        if (ContactView.getSendDialog(this.view).getFailedMembers().size() > 0) {
            sent = new StringBuffer().append(sent).append(ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getFailedMembers())).append((StringTable.isSimplifiedChinese() || StringTable.isTraditionalChinese()) ? "" : " ").append(StringTable.instance.failedSuffix).append("\n").toString();
        }
        // With all four lists empty the report falls back to the choose-contact text.
        if (sent.equals("")) {
            sent = StringTable.instance.chatroomChooseContact;
        }
        this.view.dismissProgress();
        // When members were added, the result value is the CreateChatRoomResponse. The room name
        // is read before createChatRoom and is used as the talker for the invite message.
        if (ContactView.getSendDialog(this.view).getAddedMembers().size() > 0) {
            final NetResult netResult = (NetResult)o;
            final CreateChatRoomResponse roomRequest = (CreateChatRoomResponse)netResult.extra;
            ByteWriter.createChatroom(roomRequest);
            final String name = roomRequest.getChatRoomName().getValue();
            PlatformService.showMessage(name);
            NetSceneCreateChatRoom.createChatRoom(roomRequest);
            // The invite message lists the failed members' raw usernames and is stored with the
            // room name as talker.
            ContactView.insertInviteMessage(this.view, ContactView.getSendDialog(this.view).getFailedMembers(), name);
            return;
        }
        // Reached only when no members were added.
        ContactView.showWarningDialog(sent);
    }
}
