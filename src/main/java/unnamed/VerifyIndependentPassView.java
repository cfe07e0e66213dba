/*
 * Asks for the current password, sends it through VerifyPswdScene, and on success opens
 * SetPasswordView. Events 458 and 459 are registered in the constructor and removed in
 * buildContent. 458 dismisses the progress and warns; 459 dismisses it and replaces this view with
 * a SetPasswordView.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class VerifyIndependentPassView extends BaseFormView implements ActionListener, EventHandler {
    private InputField2 hintLabel;
    private InputField2 passwordInput;
    private LabelItem nextButton;
    
    public VerifyIndependentPassView() {
        super(StringTable.instance.settingAccountPasswdVerTitle);
        
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        this.setLayout(new Alignment(2));
        
        hintLabel = new InputField2(2, null);
        hintLabel.setTextLimited(StringTable.instance.settingAccountPasswdVerMsg, DeviceProfile.screenWidth - 25);
        hintLabel.setEditable(false);
        hintLabel.setStyleName("Label");
        DeviceProfile.setMargins(hintLabel, 0, 0, 5, 5);
                
        passwordInput = new InputField2(1, 65536, null);
                
        nextButton = new LabelItem(StringTable.instance.next);
        DeviceProfile.setMargins(nextButton, 5, 0, 10, 10);

        add(hintLabel);
        add(passwordInput);        
        add(nextButton);

        nextButton.setActionListener(this);
        this.parentListener = this;
        
        this.setBackCommand(Styles.bodyStyle);
        
        EventCenter.registerHandler(459, this);
        EventCenter.registerHandler(458, this);
    }
  

    public void buildContent() {
        EventCenter.unregisterHandler(459, this);
        EventCenter.unregisterHandler(458, this);
    }

    /**
     * Only an empty password is rejected here, with no length or match rule, and super.onClick
     * runs in both branches.
     */
    public void onClick(ActionEvent e) {
      if (e.getCommand() == null) {
          if (e.getSource() == nextButton) {
              String password = passwordInput.getText();
              if (StringUtil.isEmpty(password)) {
                  MessageForm.showWarning(StringTable.instance.emptyPassword);
              } else {
                  // Whichever of 458 or 459 arrives closes this progress.
                  ViewManager.showProgressMessage(StringTable.instance.verifyingPasswd);
                  new VerifyPswdScene().sendPassword(password);
              }
          }      
      }
      super.onClick(e);
    }

    public String getViewName() {
        return "VerifyIndependentPassView";
    }


    public void handleEvent(int eventId, Object param1, Object param2) {
        switch (eventId) {
        
        case 458:
            ViewManager.dismissProgress();
            MessageForm.showWarning(StringTable.instance.settingAccountPasswdVerFail);
            break;
            
        case 459:
            // The user name comes from the static SetPwdScene.password, not from this
            // view.
            String userName = SetPwdScene.password;
            ViewManager.dismissProgress();
            // The new view reads the static SetPasswordView.resetMode as it is at this moment,
            // which decides its title and its success handling.
            ViewManager.replaceView(new SetPasswordView(userName), 1);
            break;
        }
    }
}
