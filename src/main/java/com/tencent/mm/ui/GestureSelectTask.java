/*
 * Runs on the event queue after a gesture on the member list and offers the delete-member command
 * for the touched row. findMatchingItem receives a one-element command array, the list, the touch
 * y and the title. If the delete command comes back and the selected index lies inside the model,
 * removeMember is called with that row's username and index.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.Button;
import unnamed.PlatformService;

final class GestureSelectTask implements Runnable {
    private final int touchY;
    private final MemberGestureListener owner;
    
    GestureSelectTask(MemberGestureListener owner, int touchY) {
        this.owner = owner;
        this.touchY = touchY;
    }
    
    public final void run() {
        Button[] commands = new Button[1];
        commands[0] = GroupMemberView.getSelectCommand(MemberGestureListener.getOwner(owner));
        Button selected = PlatformService.findMatchingItem(
                commands, MemberGestureListener.getOwner(owner).memberList, touchY, StringTable.instance.membersInfo);
        if (selected == null)
            return;
        int index = MemberGestureListener.getOwner(owner).memberList.getSelectedIndex();
        // The index is checked against the model, because GroupMemberCallback removes rows from
        // the model.
        if (index < 0 || index >= MemberGestureListener.getOwner(owner).memberList.getModel()
                .getCount())
            return;
        MemberItem memberItem = (MemberItem) MemberGestureListener.getOwner(owner).memberList
                .getModel().getItem(index);
        if (memberItem == null)
            return;
        if (selected == GroupMemberView.getSelectCommand(MemberGestureListener.getOwner(owner))) {
            MemberGestureListener.getOwner(owner).removeMember(memberItem.username, index);
        }
    }    
}
