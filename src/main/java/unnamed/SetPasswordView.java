/*
 * Lets the user enter and confirm a new password, checks it locally, then passes it with the user
 * name to SetPwdScene and waits on EventCenter for the outcome. The constructor builds the form
 * and registers for events 442, 456 and 457, and buildContent removes those same three
 * registrations. The static resetMode flag is read in two places: it picks the title text, and it
 * decides whether success on 457 unregisters push or closes the progress and returns to the
 * previous view. Handling 442 clears the flag again.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class SetPasswordView extends BaseFormView implements ActionListener, EventHandler { 
    /**
     * Shared by all instances and read both at construction and on event 457. It stays true until
     * the 442 branch clears it, so a SetPasswordView built before then also starts in reset mode.
     */
    public static boolean resetMode = false;
    
    private InputField2 titleLabel;
    private Container icon;
    private InputField2 passwordInput;
    private Container hintIcon;
    private InputField2 confirmInput;
    private InputField2 errorLabel;
    private LabelItem submitButton;
    
    /**
     * Passed unchanged as the second argument of SetPwdScene.setPassword; the constructor replaces
     * the empty default with its argument.
     */
    private String userName = "";

    public SetPasswordView(String name) {
        super(StringTable.instance.setPassword);
        
        userName = name;
        
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        this.setLayout(new Alignment(2));
        
        titleLabel = new InputField2(2, 0, null);
        titleLabel.setEditable(false);
        titleLabel.setStyleName("Label");
        titleLabel.setEditable(false);
        if (resetMode) {
          titleLabel.setText(StringTable.instance.setPasswordTip);
        }
        else {
          titleLabel.setText(StringTable.instance.fillPasswordTip);
        }
        
        icon = new Container(StringTable.instance.fillPassword);
        
        // Built with the same arguments as confirmInput, so both password fields behave alike.
        passwordInput = new InputField2(1, 65536, null);
        
        hintIcon = new Container(StringTable.instance.confirmPassword);
        
        confirmInput = new InputField2(1, 65536, null);
        
        errorLabel = new InputField2(1, 0, null);
        errorLabel.setStyleName("Label");
        errorLabel.setEditable(false);
        errorLabel.setTextLimited(StringTable.instance.passwordTooShort, DeviceProfile.screenWidth - 25);
        errorLabel.getStyle().setColor(0xAAAAAA);
        errorLabel.getSelectedStyle().setColor(0xAAAAAA);
        errorLabel.getDisabledStyle().setColor(0xAAAAAA);    
        
        submitButton = new LabelItem(StringTable.instance.commOk);
        
        DeviceProfile.setMargins(titleLabel, 0, 10, 5, 5);
        DeviceProfile.setMargins(icon, 0, 0, 5, 5);
        DeviceProfile.setMargins(hintIcon, 0, 0, 5, 5);
        DeviceProfile.setMargins(errorLabel, 0, 0, 5, 5);
        
        titleLabel.setFocusable(true);
        // Moves focus from the first password field to the confirmation field.
        passwordInput.setNextField(confirmInput);    
        
        
        add(titleLabel);
        add(icon);
        add(passwordInput);
        add(hintIcon);
        add(confirmInput);
        add(errorLabel);        
        add(submitButton);
        
        submitButton.setActionListener(this);
        
        this.setBackCommand(Styles.bodyStyle);
        
        // These registrations are removed only in buildContent.
        EventCenter.registerHandler(442, this);
        EventCenter.registerHandler(457, this);
        EventCenter.registerHandler(456, this);
    }
  

    public void buildContent() {
        EventCenter.unregisterHandler(442, this);
        EventCenter.unregisterHandler(457, this);
        EventCenter.unregisterHandler(456, this);
    }

    /**
     * Checks run in a fixed order: empty, then shorter than 6, then mismatch. Each failure shows
     * one warning and returns before super.onClick. For example, "abc12" stops at the length
     * check, and "abcdef" against "abcdeg" passes the length check but fails equality. Only input
     * that passes all three shows progress and sends; that progress is closed later in
     * handleEvent.
     */
    public void onClick(ActionEvent e) {
      if (e.getCommand() == null) {
          if (e.getSource() == submitButton) {
              String password = passwordInput.getText();
              String secondPass = confirmInput.getText();
              if (password == null || password.equals("")) {
                  MessageForm.showWarning(StringTable.instance.emptyPassword);
                  return; 
              }
              if (password.length() < 6) {
                  MessageForm.showWarning(StringTable.instance.passwordTooShort);
                  return;
              }
              // password is known non-null here, so a null confirmation text simply counts as a
              // mismatch.
              if (!password.equals(secondPass)) {
                  MessageForm.showWarning(StringTable.instance.loginPwdNotTheSame);
                  return;
              }
              
              ViewManager.showProgressMessage(StringTable.instance.settingPasswordMessage);
              // The scene object is not kept, so the result arrives only as an event.
              new SetPwdScene().setPassword(password, userName);
          }      
      }
      // Reached for everything except a failed validation, including events whose command is
      // non-null, such as the back command.
      super.onClick(e);
    }

    public String getViewName() {
        return "SetPasswordView";
    }


    /**
     * 456 is treated as failure: close progress and warn. 457 is success. 442 closes progress,
     * leaves reset mode and logs out.
     */
    public void handleEvent(int eventId, Object param1, Object param2) {
        switch (eventId) {
        
        case 456:
            ViewManager.dismissProgress();
            MessageForm.showWarning(StringTable.instance.setPasswordFailed);
            break;
            
        case 457:
            // In reset mode this branch leaves the progress showing; only the 442 branch dismisses
            // it.
            if (resetMode) {
              SessionHandler.getInstance().unregisterPush(true);
            }
            else {
              ViewManager.dismissProgress();
              ViewManager.goBackOne();
            }
            break;
            
        case 442:
            ViewManager.dismissProgress();
            // Cleared before logout so that a SetPasswordView built afterwards starts in normal
            // mode.
            resetMode = false;
            AccountMgr.logout();
            break;
        }
    }
}
