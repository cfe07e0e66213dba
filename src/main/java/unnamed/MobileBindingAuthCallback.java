/*
 * Receives the outcome of the login that MobileBindingVerifyView starts after a rebind code check.
 * onSuccess closes the progress indicator, turns on simple mode and, only for a result whose
 * errCode is -17, reposts its extra data as event 105. onError shows the message chosen by
 * MobileBindingVerifyView.getErrorMessage.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * 注册手机号码自动登陆回调
 */
final class MobileBindingAuthCallback extends AsyncCallback
{  
    /**
     * 父窗口
     */
    private final MobileBindingVerifyView view;
    
    
    /**
     * 初始化
     * @param view
     */
    MobileBindingAuthCallback(MobileBindingVerifyView view)
    {
        this.view = view;
    }
    
    
    public final void onSuccess(Object obj)
    {
        LogWriter.debug("MobileBindingVerifyView", "auth success");
        NetResult netResult = (NetResult) obj;
        ViewManager.dismissProgress();
        
        // 设置为简单模式
        PlatformService.setSimpleMode(true);
        
        if (netResult != null && netResult.errCode == -17)
        {
            // 转发结果数据
            EventCenter.postEvent(105, netResult.extra);
            return;
        }
    }
    
    
    public final void onError(Object obj)
    {
        // 提示登陆错误
        LogWriter.debug("MobileBindingVerifyView", "auth onError");

        if (obj != null && obj instanceof NetResult) {
            NetResult netResult = (NetResult) obj;
            int code = netResult.errCode;
            // For errCode -6 the progress indicator stays up while the warning is shown; every
            // other code closes it, and so does an error object that is not a NetResult.
            if (code != -6){
                ViewManager.dismissProgress();
            }
            MobileBindingVerifyView.showWarningDialog(MobileBindingVerifyView.getErrorMessage(netResult));
        } else {
            ViewManager.dismissProgress();
        }
        
    }
    
}
