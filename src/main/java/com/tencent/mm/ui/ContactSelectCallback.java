/*
 * Receives the result of the add-member request that ContactView sends for the chat room named by
 * targetUser. Success closes the progress dialog and passes targetUser to
 * PlatformService.showMessage. On error it builds the same four-part report as the create-room
 * callback, but from the share dialog's lists. When any members were added, it stores an invite
 * message naming the failed members in targetUser's chat and shows targetUser; otherwise it shows
 * the report as a warning.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.AsyncCallback;
import unnamed.StringUtil;
import unnamed.PlatformService;

final class ContactSelectCallback extends AsyncCallback
{
    private final ContactView contactView;
    
    ContactSelectCallback(final ContactView contactView) {
        this.contactView = contactView;
    }
    
    public void onSuccess(final Object o) {
        this.contactView.dismissProgress();
        PlatformService.showMessage(this.contactView.targetUser);
    }
    
    public void onError(final Object o) {
        String s = "";
        if (ContactView.getShareDialog(this.contactView).getPendingMembers().size() > 0) {
            s = new StringBuffer().append(s).append(ContactView.buildMemberNames(this.contactView, ContactView.getShareDialog(this.contactView).getPendingMembers())).append(StringTable.instance.invitedSuffix).append("\n").toString();
        }
        if (ContactView.getShareDialog(this.contactView).getJoinedMembers().size() > 0) {
            s = new StringBuffer().append(s).append(StringUtil.format(StringTable.instance.joinedFormat, new Object[] { ContactView.buildMemberNames(this.contactView, ContactView.getShareDialog(this.contactView).getJoinedMembers()) })).append("\n").toString();
        }
        if (ContactView.getShareDialog(this.contactView).getRejectedMembers().size() > 0) {
            // Rejected and failed names get a space before their suffix except in Chinese locales.
            s = new StringBuffer().append(s).append(ContactView.buildMemberNames(this.contactView, ContactView.getShareDialog(this.contactView).getRejectedMembers())).append((StringTable.isSimplifiedChinese() || StringTable.isTraditionalChinese()) ? "" : " ").append(StringTable.instance.rejectedSuffix).append("\n").toString();
        }
        if (ContactView.getShareDialog(this.contactView).getFailedMembers().size() > 0) {
            s = new StringBuffer().append(s).append(ContactView.buildMemberNames(this.contactView, ContactView.getShareDialog(this.contactView).getFailedMembers())).append((StringTable.isSimplifiedChinese() || StringTable.isTraditionalChinese()) ? "" : " ").append(StringTable.instance.failedSuffix).append("\n").toString();
        }
        // An empty report, with all four lists empty, becomes the choose-contact text.
        if (s.equals("")) {
            s = StringTable.instance.chatroomChooseContact;
        }
        this.contactView.dismissProgress();
        if (ContactView.getShareDialog(this.contactView).getAddedMembers().size() > 0) {
            // The invite message is stored before showMessage is called for the same chat, and the
            // warning is skipped.
            ContactView.insertInviteMessage(this.contactView, ContactView.getShareDialog(this.contactView).getFailedMembers(), this.contactView.targetUser);
            PlatformService.showMessage(this.contactView.targetUser);
            return;
        }
        ContactView.showWarningDialog(s);
    }
}
