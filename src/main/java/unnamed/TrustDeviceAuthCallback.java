/*
 * Receives the outcome of the AuthScene started in TrustDeviceVerifyCodeView.startAuth and reports
 * back through the owner view. On success it always calls cancelAuth, stores the static device
 * name under config key 105 and turns on simple mode, and it forwards res.extra as event 105 when
 * errCode is -17. On error it calls cancelAuth for every code except -6.
 */
package unnamed;

final class TrustDeviceAuthCallback extends AsyncCallback {
    private final TrustDeviceVerifyCodeView owner;

    TrustDeviceAuthCallback(TrustDeviceVerifyCodeView owner) {
        this.owner = owner;
    }
    
    public void onSuccess(Object data) {
        LogWriter.debug("TrustDeviceVerifyCodeView", "auth success!!!");
        
        NetResult res = (NetResult) data;
        // cancelAuth closes the progress and clears the owner's authTask before the device name is
        // written.
        this.owner.cancelAuth();
        // deviceName is the static field that startAuth set just before the task was sent.
        ConfigStore.getInstance().setString((short) 105, TrustDeviceVerifyCodeView.deviceName);
        PlatformService.setSimpleMode(true);
        if (res != null && res.errCode == -17) {
            EventCenter.postEvent(105, res.extra);
        }
    }
    
    public void onError(Object messageStr) {
        // A null error carries no code, so the view is only reset.
        if (messageStr == null) {
            owner.cancelAuth();
            return;
        }
        
        NetResult res = (NetResult) messageStr;
        // For -6 the task and the progress are left in place. A code of -1 also shows the invalid
        // user name or password warning.
        if (res.errCode != -6) {
            owner.cancelAuth();
        }
        
        LogWriter.debug("TrustDeviceVerifyCodeView", new StringBuffer("auth err:").append(res.errCode).toString());
                    
        if (res.errCode == -1) {
            MessageForm.showWarning(StringTable.instance.invalidPwdOrUsrName);
        }        
    }
}
