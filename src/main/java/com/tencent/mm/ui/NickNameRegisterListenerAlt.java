/*
 * Callback for the mode 0 nickname registration. Progress is dismissed first in every case. When
 * errType and errCode are both 0, it then sets setting 43 to 1 and turns on simple mode; errors
 * only dismiss progress. The view argument is ignored.
 */
package com.tencent.mm.ui;

import unnamed.App;
import unnamed.ServiceLocator;
import unnamed.LogWriter;
import unnamed.AsyncCallback;
import unnamed.NetResult;
import unnamed.PlatformService;
import unnamed.UiSettings;

final class NickNameRegisterListenerAlt extends AsyncCallback
{
  NickNameRegisterListenerAlt(FillNickNameView view)
  {
  }

  public final void onSuccess(Object data)
  {
    LogWriter.info("FillNickNameView", "reg success");
    ViewManager.dismissProgress();
    NetResult regResult = (NetResult)data;
    if ((regResult.errType == 0) && (regResult.errCode == 0))
    {
      UiSettings settingStore = ServiceLocator.getInstance().getSettings();
      settingStore.setInt((short) 43, 1);
      PlatformService.setSimpleMode(true);
    }
  }

  public final void onError(Object data)
  {
    LogWriter.error("FillNickNameView", "reg fail");
    ViewManager.dismissProgress();
  }
}
