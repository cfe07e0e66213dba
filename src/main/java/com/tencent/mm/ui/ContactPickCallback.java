package com.tencent.mm.ui;

import unnamed.AppConfig;
import unnamed.NetSceneCreateChatRoom;
import unnamed.NetResult;
import unnamed.AsyncCallback;
import unnamed.StringUtil;
import unnamed.PlatformService;
import unnamed.RoomRequest;
import unnamed.ByteWriter;

/**
 * Callback for the create-chat-room request. On success the result value is the room name, and
 * that chat opens.
 */
final class ContactPickCallback extends AsyncCallback
{
    private final ContactView view;
    
    ContactPickCallback(final ContactView view) {
        this.view = view;
    }
    
    public void onSelected(final Object o) {
        final NetResult netResult = (NetResult)o;
        this.view.dismissProgress();
        PlatformService.showMessage((String)netResult.value);
    }
    
    /**
     * Builds the same four groups, in the same order, as the add-member callback.
     */
    public void onFailed(final Object o) {
        String sent = "";
        if (ContactView.getSendDialog(this.view).getPendingMembers().size() > 0) {
            sent = new StringBuffer().append(sent).append(ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getPendingMembers())).append(AppConfig.strings.invitedSuffix).append("\n").toString();
        }
        if (ContactView.getSendDialog(this.view).getJoinedMembers().size() > 0) {
            sent = new StringBuffer().append(sent).append(StringUtil.format(AppConfig.strings.joinedFormat, new Object[] { ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getJoinedMembers()) })).append("\n").toString();
        }
        if (ContactView.getSendDialog(this.view).getRejectedMembers().size() > 0) {
            sent = new StringBuffer().append(sent).append(ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getRejectedMembers())).append((AppConfig.isCompactLocale() || AppConfig.isAltLocale()) ? "" : " ").append(AppConfig.strings.rejectedSuffix).append("\n").toString();
        }
        if (ContactView.getSendDialog(this.view).getFailedMembers().size() > 0) {
            sent = new StringBuffer().append(sent).append(ContactView.buildMemberNames(this.view, ContactView.getSendDialog(this.view).getFailedMembers())).append((AppConfig.isCompactLocale() || AppConfig.isAltLocale()) ? "" : " ").append(AppConfig.strings.failedSuffix).append("\n").toString();
        }
        if (sent.equals("")) {
            sent = AppConfig.strings.noMembersMsg2;
        }
        this.view.dismissProgress();
        // When members were added, the result value is a RoomRequest. The room name is read before
        // releaseRequest and is used as the talker for the invite message.
        if (ContactView.getSendDialog(this.view).getAddedMembers().size() > 0) {
            final NetResult netResult = (NetResult)o;
            final RoomRequest roomRequest = (RoomRequest)netResult.value;
            ByteWriter.write(roomRequest);
            final String name = roomRequest.getRoom().getName();
            PlatformService.showMessage(name);
            NetSceneCreateChatRoom.releaseRequest(roomRequest);
            ContactView.insertInviteMessage(this.view, ContactView.getSendDialog(this.view).getFailedMembers(), name);
            return;
        }
        ContactView.showWarningDialog(sent);
    }
}
