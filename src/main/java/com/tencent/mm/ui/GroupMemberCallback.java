package com.tencent.mm.ui;

import unnamed.StringTable;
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
     * code, or onError, closes the screen and shows the failure text.
     */
    public final void onSuccess(Object param) {
        NetResult result = (NetResult) param;
        if (result.errCode == 0) {
            owner.memberList.getModel().removeItem(index);
            owner.dismissProgress();
            return;
        }
        owner.dismissProgress();
        GroupMemberView.showWarningDialog(StringTable.instance.deleteFail);
    }
    
    public final void onError(Object param) {
        owner.dismissProgress();
        GroupMemberView.showWarningDialog(StringTable.instance.deleteFail);
    }
}
