package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Sets a user name once confirmed. Results arrive as event 424 (failure) or 425 (success).
 */
public final class UserNameView extends BaseFormView implements ActionListener, EventHandler {
    private InputField2 nameLabel;
    private InputField2 userNameInput;
    private LoadingScreen progressDialog;
    private String userName;
    
    public UserNameView() {
        super(AppConfig.strings.userNameTitle);
        this.setLayout(new Alignment(2));
        
        DeviceProfile.applyPadding(this, 10, 0, 0, 0);
        // Removed again in buildContent, together with dropping progressDialog.
        EventCenter.registerHandler(425, this);        
        EventCenter.registerHandler(424, this);

        nameLabel = new InputField2(3, 0, null);
        nameLabel.setEditable(false);
        nameLabel.setStyleName("Label");
        nameLabel.setReadOnly(true);
        nameLabel.setText(AppConfig.strings.userNameHint);
        
        DeviceProfile.applyMargins(nameLabel, 0, 0, 5, 5);
        
        userNameInput = new InputField2(1, 0, null);
        addComponent(nameLabel);
        addComponent(userNameInput);
        progressDialog = new LoadingScreen(AppConfig.strings.progressMessage, null);
        
        this.setBodyStyle(Styles.bodyStyle);
        this.setCaptionStyle(Styles.captionStyle);
    }

    public void onClick(ActionEvent e) {
        // Same trigger as SignatureView: the caption command, or an event with no command and no
        // tag.
        if (e.getCommand() == Styles.captionStyle || e.getCommand() == null && e.getTag() == null) {
            // Kept in a field so the 425 handler stores the submitted name, not whatever the field
            // holds later.
            userName = userNameInput.getText();
            if (userName == null || userName.equals("")) {
                MessageForm.showWarning(AppConfig.strings.userNameEmpty);
                return;
            } else {
              // The request is sent only after the user confirms the formatted name.
              if (ConfirmDialog.showMessage(StringUtil.format(AppConfig.strings.confirmUserNameFormat, new Object[] {userName}))) {
                NetSceneGeneralSet task = new NetSceneGeneralSet(1, userName);
                task.send();            
                // Both result branches pair this layout() with progressDialog.onAttach().
                progressDialog.layout();
              }
            }
        }
        super.onClick(e);
    }

    public void buildContent() {
        progressDialog = null;
        
        EventCenter.unregisterHandler(425, this);
        EventCenter.unregisterHandler(424, this);        
    }

    public String getViewName() {
        return "UserNameView";
    }

    public void handleEvent(int eventId, Object param1, Object param2) {
        switch (eventId) {
        case 424:
            progressDialog.onAttach();
            // 设置用户名失败
            if (!(param1 instanceof Integer)) {
                
                MessageForm.showWarning(AppConfig.strings.setUserNameFailed);
                return;
            }
            int error = ((Integer)param1).intValue();
            // -7 and -14 have their own messages; every other code gets the generic one.
            if (error == -7) {
                MessageForm.showWarning(AppConfig.strings.userNameTaken);
            }
            else if (error == -14) {
                MessageForm.showWarning(AppConfig.strings.userNameInvalid);
            }
            else {
                MessageForm.showWarning(AppConfig.strings.setUserNameFailed);
            }            
            break;

        case 425:
            progressDialog.onAttach();
            // The new name goes under key 39 and into the nickName of the account found by the
            // key-0 user name.
            ServiceLocator.getInstance().getSettings().setString((short) 39, userName);
            String myUserName = ServiceLocator.getInstance().getSettings().getString((short) 0);
            Account account = ContactStore.findAccount(myUserName);                
            if (account != null) {
              account.setNickName(userName);    
              ServiceLocator.getInstance().getAccountStore().saveAccount(account);
            }
            MessageToast.showTopToast(AppConfig.strings.userNameSaved, false);
            ViewManager.replaceView(new MyInformationView(), 2);
            break;
        }
    }
}
