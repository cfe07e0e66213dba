/*
 * Runnable that goes back one view when run; its constructor argument is ignored.
 */
package com.tencent.mm.ui;

/**
 * 保存好友昵称后返回上一个界面
 *
 */
final class ModifyFriendNameCallback implements Runnable {
    
    ModifyFriendNameCallback(ModifyGroupNameView v) {
    }
    
    public final void run() {
        ViewManager.goBackOne();
    }
    
}
