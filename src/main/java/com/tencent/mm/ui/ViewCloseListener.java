package com.tencent.mm.ui;

import unnamed.ActionListener;
import unnamed.Event;

/**
 * The default progress listener: any command dismisses the progress dialog.
 */
final class ViewCloseListener implements ActionListener
{
	public void onCommand(Event event)
    {
        ViewManager.dismissProgress();
    }
}
