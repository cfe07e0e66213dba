/*
 * When run, refreshes message storage and then contact storage; SessionView's constructor posts it
 * to the event center.
 */
package com.tencent.mm.ui;

import unnamed.App;
import unnamed.ServiceLocator;

final class RefreshTask implements Runnable {
    RefreshTask(SessionView sessionView) {
        super();
    }

    public final void run() {
        ServiceLocator.getInstance().getMsgStorage().refresh();
        ServiceLocator.getInstance().getContactStorage().refresh();
    }
}
