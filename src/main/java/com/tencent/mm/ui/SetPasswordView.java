/*
 * Login step that asks for the password of a known account and offers a link to get a login
 * verification code instead. Submit sends an AuthScene whose callback reports failures back
 * through handleAuthError. The forgot link asks BindMobileForRegScene for a code, and the outcome
 * arrives as event 450 or 451 in handleEvent. The busy flag and the handler registration together
 * decide whether a code request can start and whether its reply is heard.
 */
package com.tencent.mm.ui;

import unnamed.ActionListener;
import unnamed.StringTable;
import unnamed.AuthScene;
import unnamed.BindMobileForRegScene;
import unnamed.EventHandler;
import unnamed.Commands;
import unnamed.Container;
import unnamed.MessageForm;
import unnamed.ActionEvent;
import unnamed.EventCenter;
import unnamed.LabelItem;
import unnamed.Layout;
import unnamed.Alignment;
import unnamed.DeviceProfile;
import unnamed.InputField2;
import unnamed.LogWriter;
import unnamed.MobileBindingVerifyView;
import unnamed.NetResult;
import unnamed.BaseFormView;
import unnamed.Styles;

/**
 * Password step. Events 450 and 451 reach this view only while it is registered, between onResume
 * and buildContent/onDragStart.
 */
public final class SetPasswordView extends BaseFormView
  implements ActionListener, EventHandler
{
  private Container headerLabel;
  private InputField2 passwordInput;
  private LabelItem submitButton;
  /**
   * Account from the constructor. It is used for the auth request, the verify-code request and the
   * verification view.
   */
  private String account;
  private LabelItem forgotLink;
  /**
   * Blocks repeated forgot-link requests until event 451 or onResume clears it. Event 450 leaves it
   * set.
   */
  private boolean busy = false;

  public SetPasswordView(String account)
  {
    super(StringTable.instance.login);

    DeviceProfile.setMargins(this, 10, 0, 0, 0);
    setLayout(new Alignment(2));

    // Registered here and again in onResume. buildContent and onDragStart remove both handlers.
    registerHandlers();

    this.busy = false;

    this.account = account;

    this.headerLabel = new Container(StringTable.instance.setPasswordHeader);
    DeviceProfile.setPaddings(this.headerLabel, 0, 0, 5, 5);

    this.passwordInput = new InputField2(1, 65536, null);
    this.passwordInput.setHint(StringTable.instance.fillPasswordHint);

    this.submitButton = new LabelItem(StringTable.instance.login);
    DeviceProfile.setPaddings(this.submitButton, 10, 0, 10, 10);

    this.forgotLink = new LabelItem(StringTable.instance.forgotPass);
    this.forgotLink.setStyleName("Label");
    this.forgotLink.getSelectedStyle().setColor(3174537);
    this.forgotLink.getSelectedStyle().setBorder(Styles.defaultBorder);
    this.forgotLink.getSelectedStyle().setBgTransparency(255);
    this.forgotLink.getStyle().setBgColor(3904703);
    this.forgotLink.setActionListener(this);
    DeviceProfile.setPaddings(this.forgotLink, 12, 0, 6, 6);
    DeviceProfile.applyFont(this.forgotLink, Styles.smallFont);

    add(this.headerLabel);
    add(this.passwordInput);
    add(this.submitButton);
    add(this.forgotLink);

    this.submitButton.setActionListener(this);
    this.parentListener = this;

    addCommand(Commands.confirm);
    setBackCommand(Commands.back);
  }

  public final void buildContent()
  {
    unregisterHandlers();
  }

  public final void onResume()
  {
    // Clearing busy here lets the link work again after returning to this view, even if event 451
    // never arrived.
    this.busy = false;
    registerHandlers();
  }

  public final void onDragStart()
  {
    unregisterHandlers();
  }

  private void registerHandlers()
  {
    EventCenter.registerHandler(450, this);
    EventCenter.registerHandler(451, this);
  }

  private void unregisterHandlers()
  {
    EventCenter.unregisterHandler(450, this);
    EventCenter.unregisterHandler(451, this);
  }

  public final void onClick(ActionEvent event)
  {
    // A null event is ignored without calling super.onClick.
    if (event == null) {
      return;
    }

    // The forgot link is checked first, so a tap on it never starts an auth request. super.onClick
    // still runs afterwards.
    if (event.getSource() == this.forgotLink)
    {
      // ignore repeated taps while a request is pending
      if (!this.busy)
      {
        ViewManager.showProgressMessage(StringTable.instance.gettingVerifyCode);
        this.busy = true;

        BindMobileForRegScene bindScene = new BindMobileForRegScene();
        // No callback is set on this request; this view learns the outcome from events 450 and 451
        // in handleEvent.
        bindScene.requestLoginVerifyCode(this.account);
      }
    }
    else if ((event.getCommand() == Commands.confirm) || (event.getSource() == this.submitButton))
    {
      String password = this.passwordInput.getText();

      // An empty password returns before super.onClick.
      if ((password == null) || (password.equals("")))
      {
        MessageForm.showWarning(StringTable.instance.emptyPassword);
        return;
      }

      AuthScene authScene = new AuthScene(this.account, password);
      authScene.setCallback(new SetPasswordAuthCallback(this));
      ViewManager.showProgressMessage(StringTable.instance.logining);
      authScene.send();
    }

    super.onClick(event);
  }

  public final void handleEvent(int eventId, Object eventParam1, Object eventParam2)
  {
    // 450 opens the verification view, 451 carries an error code in eventParam1
    switch (eventId)
    {
    case 450:
      // busy stays set here, so after the verification view returns, the link remains blocked
      // until onResume.
      ViewManager.dismissProgress();

      MobileBindingVerifyView verifyView = new MobileBindingVerifyView(this.account, true);
      ViewManager.pushView(verifyView);
      break;
    case 451:
      ViewManager.dismissProgress();
      this.busy = false;

      // If eventParam1 is null or not an Integer, the cast or unboxing throws, the failure is
      // logged, code stays 0, and the default message is shown.
      int code = 0;

      try
      {
        code = ((Integer)eventParam1).intValue();
      }
      catch (Exception e)
      {
        LogWriter.debug("SetPasswordView", new StringBuffer().append("parse param1 to integer failed.").append(e.toString()).toString());
      }

      switch (code)
      {
      case -74:
        MessageForm.showWarning(StringTable.instance.bindMobileError74);
        break;
      case -41:
        MessageForm.showWarning(StringTable.instance.bindMobileError41);
        break;
      case -34:
        MessageForm.showWarning(StringTable.instance.bindMobileError34);
        break;
      default:
        MessageForm.showWarning(StringTable.instance.bindMobileErrorDefault);
      }

    }
  }

  public final String getViewName()
  {
    return "SetPasswordView";
  }

  /**
   * Checks run in order: errType -2 shows the network message whatever errCode is; then -3 or -4
   * clear the field and refocus it; then -9, -100 and -1 each map to their own message. Any other
   * code shows nothing, including -6, which arrives with the progress message still visible.
   */
  static void handleAuthError(SetPasswordView setPasswordView, NetResult regResult)
  {
    SetPasswordView v = setPasswordView;
    NetResult r = regResult;
    SetPasswordView view = setPasswordView;
    NetResult result = regResult;
    LogWriter.emptyHook();
    if (result.errType == -2)
    {
      MessageForm.showWarning(StringTable.instance.networkError);
      return;
    }
    if ((result.errCode == -3) || (result.errCode == -4))
    {
      view.passwordInput.setText("");
      view.passwordInput.setFocus(true);
      MessageForm.showWarning(StringTable.instance.invalidPwdOrUsrName);
      return;
    }
    if (result.errCode == -9)
    {
      MessageForm.showWarning(StringTable.instance.authError9Text);
      return;
    }
    if (result.errCode == -100)
    {
      MessageForm.showWarning(StringTable.instance.authError100Text);
      return;
    }
    if (result.errCode == -1)
      MessageForm.showWarning(StringTable.instance.sysErr);
  }
}
