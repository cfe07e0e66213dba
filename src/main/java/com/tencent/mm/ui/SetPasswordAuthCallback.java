/*
 * Receives the AuthScene result for SetPasswordView. Success always dismisses progress and turns
 * on simple mode, and errCode -17 also posts event 105 with the result's extra. An error with a
 * null result only dismisses progress; any other error result goes to
 * SetPasswordView.handleAuthError to pick a message.
 */
package com.tencent.mm.ui;

import unnamed.EventCenter;
import unnamed.LogWriter;
import unnamed.AsyncCallback;
import unnamed.NetResult;
import unnamed.PlatformService;

final class SetPasswordAuthCallback extends AsyncCallback
{
  private final SetPasswordView owner;

  SetPasswordAuthCallback(SetPasswordView setPasswordView)
  {
    this.owner = setPasswordView;
  }

  public final void onSuccess(Object data)
  {
    LogWriter.debug("SetPasswordView", "auth success");
    NetResult regResult = (NetResult)data;
    ViewManager.dismissProgress();
    PlatformService.setSimpleMode(true);
    if ((regResult != null) && (regResult.errCode == -17))
      EventCenter.postEvent(105, regResult.extra);
  }

  public final void onError(Object data)
  {
    LogWriter.debug("SetPasswordView", "auth onError");
    if (data == null)
    {
      ViewManager.dismissProgress();
      return;
    }
    NetResult regResult = (NetResult)data;
    // on -6 the progress stays visible
    if (regResult.errCode != -6) {
      ViewManager.dismissProgress();
    }
    SetPasswordView.handleAuthError(this.owner, regResult);
  }
}
