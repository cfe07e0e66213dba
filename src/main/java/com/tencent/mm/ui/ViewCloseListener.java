/*
 * Default cancel listener for progress screens that have a subtitle; it dismisses the progress
 * screen.
 */
package com.tencent.mm.ui;

import unnamed.ActionListener;
import unnamed.ActionEvent;

final class ViewCloseListener implements ActionListener
{
	public void onClick(ActionEvent event)
    {
        ViewManager.dismissProgress();
    }
}
