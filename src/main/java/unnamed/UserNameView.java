/*
 * Asks for a new name, confirms it with the user, then sends NetSceneGeneralSet with 1 and the
 * name and waits for event 424 or 425. A single LoadingScreen created in the constructor is shown
 * on send and dismissed by either result; buildContent sets it to null and removes both
 * registrations. On success the name is stored under settings key 39, copied into the user's own
 * contact as nickname, a toast is shown, and MyInformationView replaces this view.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class UserNameView extends BaseFormView implements ActionListener, EventHandler {
    private InputField2 nameLabel;
    private InputField2 userNameInput;
    private LoadingScreen progressDialog;
    /**
     * Captured in onClick at submit time and read again by the 425 handler when the result
     * arrives.
     */
    private String userName;
    
    public UserNameView() {
        super(StringTable.instance.modifyWeChatId);
        this.setLayout(new Alignment(2));
        
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        EventCenter.registerHandler(425, this);        
        EventCenter.registerHandler(424, this);

        nameLabel = new InputField2(3, 0, null);
        nameLabel.setEditable(false);
        nameLabel.setStyleName("Label");
        nameLabel.setEditable(false);
        nameLabel.setText(StringTable.instance.newUsernameTip);
        
        DeviceProfile.setMargins(nameLabel, 0, 0, 5, 5);
        
        userNameInput = new InputField2(1, 0, null);
        add(nameLabel);
        add(userNameInput);
        progressDialog = new LoadingScreen(StringTable.instance.processing, null);
        
        this.setBackCommand(Styles.bodyStyle);
        this.addCommand(Styles.captionStyle);
    }

    public void onClick(ActionEvent e) {
        // && binds tighter than ||: captionStyle OR (no command AND no source).
        if (e.getCommand() == Styles.captionStyle || e.getCommand() == null && e.getSource() == null) {
            userName = userNameInput.getText();
            if (userName == null || userName.equals("")) {
                MessageForm.showWarning(StringTable.instance.nullAlias);
                return;
            } else {
              // Only a confirmed dialog sends the request; declining leaves the view as it is, and
              // super.onClick still runs.
              if (ConfirmDialog.showMessage(StringUtil.format(StringTable.instance.modifyUserNameConfirm, new Object[] {userName}))) {
                NetSceneGeneralSet task = new NetSceneGeneralSet(1, userName);
                task.send();            
                // Both result branches pair this show() with progressDialog.dismiss().
                progressDialog.show();
              }
            }
        }
        super.onClick(e);
    }

    public void buildContent() {
        // Released together with the two event registrations.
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
            progressDialog.dismiss();
            // 设置用户名失败
            if (!(param1 instanceof Integer)) {
                
                MessageForm.showWarning(StringTable.instance.settingAccountModifyUserNameFail);
                return;
            }
            // Example: -7 gives the name-in-use warning, -14 the invalid-name warning, and any
            // other value the generic failure. A param1 that is not an Integer also gets the
            // generic failure.
            int error = ((Integer)param1).intValue();
            if (error == -7) {
                MessageForm.showWarning(StringTable.instance.accountUsedError);
            }
            else if (error == -14) {
                MessageForm.showWarning(StringTable.instance.modifyUserNameInvalid);
            }
            else {
                MessageForm.showWarning(StringTable.instance.settingAccountModifyUserNameFail);
            }            
            break;

        case 425:
            progressDialog.dismiss();
            // Key 39 receives the new name, while the contact is looked up by the user's own name
            // from key 0.
            ServiceLocator.getInstance().getSettings().setString((short) 39, userName);
            String myUserName = ServiceLocator.getInstance().getSettings().getString((short) 0);
            Contact2 account = ContactStore.findContact(myUserName);                
            if (account != null) {
              account.setNickname(userName);    
              ServiceLocator.getInstance().getContactStorage().replaceContact(account);
            }
            MessageToast.showTopToast(StringTable.instance.modifyUserNameOk, false);
            ViewManager.replaceView(new MyInformationView(), 2);
            break;
        }
    }
}
