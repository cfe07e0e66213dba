/*
 * Callback for the mode 1 nickname registration. When errType and errCode are both 0, it sets
 * setting 43 to 1, dismisses progress and turns on simple mode. Any other result, or an error,
 * only dismisses the progress message. The view passed to the constructor is not kept.
 */
package com.tencent.mm.ui;

import unnamed.App;
import unnamed.ServiceLocator;
import unnamed.LogWriter;
import unnamed.AsyncCallback;
import unnamed.NetResult;
import unnamed.PlatformService;
import unnamed.UiSettings;

final class NickNameRegisterListener extends AsyncCallback
{
  NickNameRegisterListener(FillNickNameView view)
  {
  }

  public final void onSuccess(Object data)
  {
    LogWriter.info("FillNickNameView", "reg success");
    NetResult regResult = (NetResult)data;
    if ((regResult.errType == 0) && (regResult.errCode == 0))
    {
      UiSettings settingStore = ServiceLocator.getInstance().getSettings();
      settingStore.setInt((short) 43, 1);
      ViewManager.dismissProgress();
      PlatformService.setSimpleMode(true);
    }
    else {
      ViewManager.dismissProgress();
    }
  }

  public final void onError(Object data)
  {
    LogWriter.error("FillNickNameView", "reg fail");
    ViewManager.dismissProgress();
  }
}
