package com.tencent.mm.ui;

import unnamed.App;
import unnamed.Log;
import unnamed.NetCallback;
import unnamed.NetResult;
import unnamed.PlatformService;
import unnamed.SettingStore;

/**
 * Result handler for mode 0 registration. Progress is closed before the result is checked, so
 * failures end silently.
 */
final class NickNameRegisterListenerAlt extends NetCallback
{
  NickNameRegisterListenerAlt(FillNickNameView view)
  {
  }

  public final void onSuccess(Object data)
  {
    Log.info("FillNickNameView", "reg success");
    ViewManager.dismissProgress();
    NetResult regResult = (NetResult)data;
    // Same success rule as mode 1: state and errCode must both be 0.
    if ((regResult.state == 0) && (regResult.errCode == 0))
    {
      SettingStore settingStore = App.getInstance().getSettings();
      settingStore.setInt((short) 43, 1);
      PlatformService.setSimpleMode(true);
    }
  }

  public final void onError(Object data)
  {
    Log.error("FillNickNameView", "reg fail");
    ViewManager.dismissProgress();
  }
}
