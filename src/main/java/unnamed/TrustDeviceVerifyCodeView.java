/*
 * Collects a verification code, either typed or taken from an incoming SMS, and submits it. It
 * uses BindMobileForRegScene when logged out and BindMobileScene when logged in, then reacts to
 * result events from EventCenter. The submitting flag blocks a second submit until the next event
 * delivered to handleEvent clears it. Listeners are registered in the constructor and in onResume,
 * and removed together with the SMS listener in onDragStart and buildContent. Event 408 may start
 * an AuthScene; its result comes back through TrustDeviceAuthCallback and its cancel goes through
 * VerifyCodeCancelListener, and both share authTask and the static deviceName with this view.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;

public final class TrustDeviceVerifyCodeView extends BaseFormView implements ActionListener, EventHandler {
    private Container hintText;
    private Container codeText;
    private InputField2 promptLabel;
    private InputField2 codeInput;
    private LabelItem submitButton;
    
    private String deviceId;
    /**
     * An empty authKey sends the user back to LoginView on event 408 instead of starting
     * authentication.
     */
    private String authKey;
    /**
     * Holds the constructor's username argument, which is also shown in codeText and passed as the
     * second argument of bindMobileWithCode.
     */
    private String maskedPhone;
    /**
     * Set just before a scene is started and cleared at the top of handleEvent.
     */
    private boolean submitting = false;

    public TrustDeviceVerifyCodeView(String username, String devcode, String gaid) {
        super(StringTable.instance.trustedDeviceTitle);
        
        this.getStyle().setPadding(0, 0, 0, 0);
        this.setLayout(new Alignment(2));
        // The SMS listener runs until it is stopped in the 5000 branch, resetScreen, onDragStart
        // or buildContent.
        PlatformService.startSmsListener();
        registerListeners();        
        
        hintText = new Container("");
        codeText = new Container("");
        promptLabel = new InputField2(2, null);
        codeInput = new InputField2(1, 0, null);
        submitButton = new LabelItem("");
                    
        codeInput.setInputMode(3);
        
        maskedPhone = username;
        deviceId = devcode;
        authKey = gaid;
        
        hintText.setText(StringTable.instance.trustedDeviceVerifyTip);
        codeText.setText(username);
        DeviceProfile.setMargins(hintText, 0, 0, 5, 5);
        DeviceProfile.setMargins(codeText, 0, 0, 5, 5);
 
        promptLabel.setText(StringTable.instance.pleaseInputVerifyCode);
        promptLabel.setEditable(false);
        promptLabel.setStyleName("Label");
        DeviceProfile.setMargins(promptLabel, 0, 0, 5, 5);
        
        submitButton.setText(StringTable.instance.next);  
        DeviceProfile.setMargins(submitButton, 5, 0, 10, 10);

        this.add(hintText);
        this.add(codeText);
        this.add(promptLabel);
        this.add(codeInput);
        this.add(submitButton);
        
        submitButton.setActionListener(this);
        
        this.setBackCommand(Styles.bodyStyle);        
    }
    
    public void onShow() {
        super.onShow();
        
        // The progress shown here also gates the 5000 branch: an SMS is used only while some
        // progress is showing.
        ViewManager.showProgress(StringTable.instance.trustedDeviceStartVerify, StringTable.instance.trustedDeviceVerifyTip, null, 60000L);
    }

    /**
     * A manual submit reports 10537 with "0" and the SMS path reports "1"; both report only when
     * logged in.
     */
    public void onClick(ActionEvent e) {
      if (e.getCommand() == null) {
          if (e.getSource() == submitButton) {
              if (AccountMgr.isLoggedIn()) {
                ReportKvScene.addReportItem(10537, "0");
              }
              this.submitCode();
          }
      }
      super.onClick(e);
    }

    
    private void submitCode() {
      // Guards run in order: busy flag, then empty code. Neither shows a warning, so a tap with an
      // empty field is ignored.
      if (submitting) return;
      
      String verifyCode = codeInput.getText();      
      if (verifyCode == null || verifyCode.equals("")) {
        return;
      }      
      // Reuses the progress from onShow if it is still up instead of opening another.
      if (!ViewManager.isProgressShowing()) {        
          ViewManager.showProgressMessage(StringTable.instance.processing);
      }      
      submitting = true;
      
      // Logged out, only the code goes to confirmBindVerify. Logged in, the code, maskedPhone and
      // deviceId go to bindMobileWithCode.
      if (!AccountMgr.isLoggedIn()) {
        BindMobileForRegScene cmd = new BindMobileForRegScene();
        cmd.confirmBindVerify(verifyCode);
      }
      else {
        BindMobileScene cmd = new BindMobileScene();
        cmd.bindMobileWithCode(verifyCode, this.maskedPhone, this.deviceId);        
      }
    }

    public void handleEvent(int eventId, Object param1, Object param2) {
      // Cleared for every delivered event, including 5000, so the SMS branch can call submitCode
      // again.
      submitting = false;
      
      switch (eventId) {
      case 432:
        ViewManager.dismissProgress();
        
        if (AccountMgr.isLoggedIn()) {
          ServiceLocator.getInstance().getSettings().setFlag(true);
        }
        
        ViewManager.replaceView(new TrustedDeviceView(), 3);
        break;

      case 433:
        ViewManager.dismissProgress();
        MessageForm.showWarning(StringTable.instance.trustDeviceSuccess);
        ViewManager.replaceView(new MyAccountView(), 4);
        break;
        
      case 409:
        ViewManager.dismissProgress();
        // 验证是否正确
        if (!(param1 instanceof Integer)) {
          return;
        }
        // Example: -32 or -51 shows the expired-code warning; -1 or any other value shows the
        // mismatch warning. A param1 that is not an Integer returns with only the progress closed.
        int error = ((Integer)param1).intValue();
        if (error == -32 || error == -51) {
          MessageForm.showWarning(StringTable.instance.codeExpiredError);
        }
        else {
          MessageForm.showWarning(StringTable.instance.verifyCodeUnmatch);
        }      
        break;
             
      case 408:
        // Logged out, the progress is closed and the user either goes to login (empty authKey) or
        // startAuth opens its own cancellable progress. Logged in, the progress stays up while the
        // profile for deviceId is fetched.
        if (!AccountMgr.isLoggedIn()) {
          ViewManager.dismissProgress();
          if (this.authKey.equals("")) {
            ViewManager.replaceView(new LoginView(), 10);
          } else {
            startAuth(this.deviceId, this.authKey);
          }
        }
        else {
          NetSceneGetProfile cmd = new NetSceneGetProfile();
          cmd.getProfile(this.deviceId);
        }
        break;
        
      case 5000:
        String smsMsg = (String)param1;
        // If no progress is showing, the SMS is ignored and the listener stays active.
        if (ViewManager.isProgressShowing()) {
            // the message carries the verification code, so its text is not logged
            LogWriter.info("TrustDeviceVerifyCodeView", "SMS received");
            String code = SmsListener.extractVerificationCode(smsMsg);
            // An empty code or one longer than 8 characters closes the progress without
            // submitting. In both outcomes the 5000 handler and the listener are torn down
            // afterwards, so later SMS are not handled here unless onResume registers again.
            if (!StringUtil.isEmpty(code) && code.length() <= 8) {
                codeInput.setText(code);
                if (AccountMgr.isLoggedIn()) {
                    ReportKvScene.addReportItem(10537, "1");
                }
                submitCode();
            } else {
                ViewManager.dismissProgress();
            }
            
            EventCenter.unregisterHandler(5000, this);
            PlatformService.stopSmsListener();
        }
        break;                
      }
    }    
    
    /**
     * Package-private so VerifyCodeCancelListener can cancel it; null while no authentication is
     * running.
     */
    AuthScene authTask;
    /**
     * Static so TrustDeviceAuthCallback can store it on success; each startAuth overwrites it.
     */
    static String deviceName;
    
    /**
     * The callback and the cancel listener are both attached before send() is called.
     */
    private void startAuth(String deviceCode, String authKey) {
            
        deviceName = deviceCode;
        authTask = new AuthScene(deviceCode, authKey);
        authTask.setCallback(new TrustDeviceAuthCallback(this));

        VerifyCodeCancelListener cancelListener = new VerifyCodeCancelListener(this);
        ViewManager.showProgressWithCallback(StringTable.instance.processing, cancelListener);
        authTask.send();
    }
  
    // 取消 Task
    public void cancelAuth() {
        // Dismissing before the null check closes the progress even when no task exists, as in the
        // callback's null-error path.
        ViewManager.dismissProgress();
        if (authTask != null) {
            authTask.resetCallback();
            authTask = null;
        }
    }
    
    /**
     * Stops the SMS listener before the base reset.
     */
    public void resetScreen() {
      PlatformService.stopSmsListener();
      super.resetScreen();
    }
    
    private void registerListeners() {
        // Registers the same five ids that unregisterListeners removes.
        EventCenter.registerHandler(408, this);
        EventCenter.registerHandler(409, this);
        EventCenter.registerHandler(5000, this);
        EventCenter.registerHandler(432, this);
        EventCenter.registerHandler(433, this);
    }
    
    private void unregisterListeners() {
        EventCenter.unregisterHandler(432, this);
        EventCenter.unregisterHandler(433, this);
        EventCenter.unregisterHandler(408, this);
        EventCenter.unregisterHandler(409, this);
        EventCenter.unregisterHandler(5000, this);                
    }
    
    public void onResume() {
        registerListeners();
    }
    
    public void onDragStart() {
        PlatformService.stopSmsListener();
        unregisterListeners();
    }
  
    public void buildContent() {
        PlatformService.stopSmsListener();
        unregisterListeners();
    }
  
    public String getViewName() {
        return "TrustDeviceVerifyCodeView";
    }


}
