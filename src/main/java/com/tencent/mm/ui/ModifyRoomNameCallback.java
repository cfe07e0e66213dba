/*
 * Runnable queued after a group name is saved; run goes back one view.
 */
package com.tencent.mm.ui;

/**
 * 保存群名后返回上一个界面
 */
final class ModifyRoomNameCallback implements Runnable {
    
    ModifyRoomNameCallback(ModifyGroupNameView v) {
    }
    
    public final void run() {
        ViewManager.goBackOne();
    }
}
