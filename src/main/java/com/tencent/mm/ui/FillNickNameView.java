/*
 * Registration screen where the user types a nickname before the account is created. The
 * constructor lays out a header, the nickname field, a read-only tip and a submit button, and
 * fills the account fields from args according to mode. On submit, each mode builds a RegScene
 * with its own argument set and its own callback class, then shows a registering progress message
 * that the callback later dismisses. resetScreen goes to a new LoginView in mode 0 and steps back
 * one view in mode 1.
 */
package com.tencent.mm.ui;

import unnamed.ActionListener;
import unnamed.StringTable;
import unnamed.BindMobileForRegScene;
import unnamed.EventHandler;
import unnamed.Commands;
import unnamed.Container;
import unnamed.MessageForm;
import unnamed.ActionEvent;
import unnamed.LabelItem;
import unnamed.Layout;
import unnamed.Alignment;
import unnamed.DeviceProfile;
import unnamed.InputField2;
import unnamed.RegScene;
import unnamed.BaseFormView;

public final class FillNickNameView extends BaseFormView
  implements ActionListener, EventHandler
{
  private Container headerLabel;
  private InputField2 nickNameInput;
  private InputField2 hintLabel;
  private LabelItem submitButton;
  /**
   * Expected to be 0 or 1. It selects how args is read, which RegScene is sent and where
   * resetScreen goes; any other value leaves the defaults, so a submit only passes the event on.
   */
  private int mode;
  private String accountName = null;

  private String account = null;

  private String password = null;

  private String ticket = null;

  private int gender = 0;

  private String nickName = null;

  private String extraInfo = null;

  private RegScene registerTask = null;

  public FillNickNameView(int mode, Object[] args)
  {
    super(StringTable.instance.fillNickName);

    DeviceProfile.setMargins(this, 10, 0, 0, 0);
    setLayout(new Alignment(2));

    this.mode = mode;

    this.headerLabel = new Container(StringTable.instance.yourNameHint);
    DeviceProfile.setPaddings(this.headerLabel, 0, 0, 5, 5);

    this.nickNameInput = new InputField2(1, 524288, null);
    this.nickNameInput.setHint(StringTable.instance.yourNameHint);

    // An input field made non-editable and given the Label style, so it can hold the tip limited
    // to the screen width minus 25.
    this.hintLabel = new InputField2(1, 524288, null);
    this.hintLabel.setStyleName("Label");
    this.hintLabel.setEditable(false);
    this.hintLabel.setTextLimited(StringTable.instance.fillNickNameTip, DeviceProfile.screenWidth - 25);

    DeviceProfile.setPaddings(this.hintLabel, 0, 0, 5, 5);

    this.submitButton = new LabelItem(StringTable.instance.regist);
    DeviceProfile.setPaddings(this.submitButton, 5, 0, 10, 10);
    add(this.headerLabel);
    add(this.nickNameInput);
    add(this.hintLabel);
    add(this.submitButton);

    this.submitButton.setActionListener(this);
    this.parentListener = this;

    // Mode 0 expects args as {Integer gender, account, password, ticket, extraInfo}. A shorter
    // array or a wrong type throws here.
    if (this.mode == 0)
    {
      this.gender = ((Integer)args[0]).intValue();
      this.account = ((String)args[1]);
      this.password = ((String)args[2]);
      this.ticket = ((String)args[3]);
      this.extraInfo = ((String)args[4]);
    }

    // Mode 1 expects {accountName, password}. gender is forced to 0 and account to an empty
    // string.
    if (this.mode == 1)
    {
      this.gender = 0;
      this.accountName = ((String)args[0]);
      this.account = "";
      this.password = ((String)args[1]);
    }

    addCommand(Commands.confirm);
    setBackCommand(Commands.back);
  }

  public final void buildContent()
  {
  }

  public final void onClick(ActionEvent event)
  {
    // The confirm command and the submit button both land here. super.onClick still runs
    // afterwards, also after a submit starts.
    if ((event.getCommand() == Commands.confirm) || (event.getSource() == this.submitButton))
    {
      this.nickName = this.nickNameInput.getText();
      // An empty nickname returns before super.onClick, so the event is not passed on.
      if ((this.nickName == null) || (this.nickName.equals("")))
      {
        MessageForm.showWarning(StringTable.instance.setPersonalNameEmptyMsg);
        return;
      }

      if (this.mode == 0)
      {
        this.registerTask = new RegScene(this.password, this.ticket, this.nickName, this.gender, "", "", this.extraInfo, 2);
        this.registerTask.setCallback(new NickNameRegisterListenerAlt(this));
        this.registerTask.send();
        ViewManager.showProgressMessage(StringTable.instance.registering);
      }
      if (this.mode == 1)
      {
        // Mode 1 takes its ticket from the static BindMobileForRegScene.ticket, not from args, and
        // passes account and accountName where mode 0 passes the ticket and extraInfo.
        this.registerTask = new RegScene(this.account, this.password, this.nickName, this.gender, "", this.accountName, "", "", BindMobileForRegScene.ticket, 1);
        this.registerTask.setCallback(new NickNameRegisterListener(this));
        this.registerTask.send();
        ViewManager.showProgressMessage(StringTable.instance.registering);
      }
    }

    super.onClick(event);
  }

  /**
   * Events reaching this view are accepted and ignored.
   */
  public final void handleEvent(int eventId, Object data, Object extra)
  {
  }

  public final void resetScreen()
  {
    if (this.mode == 0) {
      ViewManager.replaceView(new LoginView(), 10);
    }
    if (this.mode == 1)
      ViewManager.goBackOne();
  }

  public final String getViewName()
  {
    return "FillNickNameView";
  }
}
