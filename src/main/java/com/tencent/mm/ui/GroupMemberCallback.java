package com.tencent.mm.ui;

import unnamed.AppConfig;
import unnamed.AsyncCallback;
import unnamed.NetResult;

final class GroupMemberCallback extends AsyncCallback{
    private final int index;
    private final GroupMemberView owner;
    
    GroupMemberCallback(GroupMemberView owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    
    /**
     * Code 0 removes the row from the list model before closing the loading screen. Any other
     * code, or onFailure, closes the screen and shows the failure text.
     */
    public final void onSuccess(Object param) {
        NetResult result = (NetResult) param;
        if (result.code == 0) {
            owner.memberList.getModel().removeItem(index);
            owner.dismissProgress();
            return;
        }
        owner.dismissProgress();
        GroupMemberView.showWarningDialog(AppConfig.texts.removeMemberFailedText);
    }
    
    public final void onFailure(Object param) {
        owner.dismissProgress();
        GroupMemberView.showWarningDialog(AppConfig.texts.removeMemberFailedText);
    }
}
