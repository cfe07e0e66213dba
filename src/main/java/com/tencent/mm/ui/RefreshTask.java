package com.tencent.mm.ui;

import unnamed.App;

/**
 * Posted by the SessionView constructor. Refreshes message storage, then contact storage.
 */
final class RefreshTask implements Runnable {
    RefreshTask(SessionView sessionView) {
        super();
    }

    public final void run() {
        App.getInstance().getMsgStorage().refresh();
        ServiceLocator.getInstance().getMfcStorage().refresh();
    }
}
