package com.tencent.mm.ui;

import unnamed.ActionListener;
import unnamed.AppConfig;
import unnamed.AuthScene;
import unnamed.BindMobileForRegScene;
import unnamed.Callback;
import unnamed.Commands;
import unnamed.Container;
import unnamed.Dialogs;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.LabelItem;
import unnamed.Layout;
import unnamed.Layouts;
import unnamed.ListField;
import unnamed.Log;
import unnamed.MobileBindingVerifyView;
import unnamed.NetResult;
import unnamed.Screen;
import unnamed.Styles;

/**
 * Password step. Events 450 and 451 reach this view only while it is registered, between onShow
 * and buildContent/onDragStart.
 */
public final class SetPasswordView extends Screen
  implements ActionListener, Callback
{
  private Container headerLabel;
  private ListField passwordInput;
  private LabelItem submitButton;
  private String account;
  private LabelItem forgotLink;
  /**
   * Blocks repeated forgot-link requests until event 451 or onShow clears it. Event 450 leaves it
   * set.
   */
  private boolean busy = false;

  public SetPasswordView(String account)
  {
    super(AppConfig.instance.setPasswordTitle);

    Layouts.setMargin(this, 10, 0, 0, 0);
    setLayout(new Layout(2));

    // Registered here and again in onShow. buildContent and onDragStart remove both handlers.
    registerHandlers();

    this.busy = false;

    this.account = account;

    this.headerLabel = new Container(AppConfig.instance.setPasswordHeader);
    Layouts.setPadding(this.headerLabel, 0, 0, 5, 5);

    this.passwordInput = new ListField(1, 65536, null);
    this.passwordInput.setHint(AppConfig.instance.passwordHint);

    this.submitButton = new LabelItem(AppConfig.instance.setPasswordSubmit);
    Layouts.setPadding(this.submitButton, 10, 0, 10, 10);

    this.forgotLink = new LabelItem(AppConfig.instance.forgotLinkText);
    this.forgotLink.setStyleName("Label");
    this.forgotLink.getSelectedStyle().setFgColor(3174537);
    this.forgotLink.getSelectedStyle().setBorder(Styles.defaultBorder);
    this.forgotLink.getSelectedStyle().setBgTransparency(255);
    this.forgotLink.getStyle().setBgColor(3904703);
    this.forgotLink.addActionListener(this);
    Layouts.setPadding(this.forgotLink, 12, 0, 6, 6);
    Layouts.setFont(this.forgotLink, Styles.smallFont);

    addComponent(this.headerLabel);
    addComponent(this.passwordInput);
    addComponent(this.submitButton);
    addComponent(this.forgotLink);

    this.submitButton.addActionListener(this);
    this.parentListener = this;

    addCommand(Commands.confirm);
    setBackCommand(Commands.back);
  }

  public final void buildContent()
  {
    unregisterHandlers();
  }

  public final void onShow()
  {
    // Clearing busy on return lets the forgot link be used again after the verify view.
    this.busy = false;
    registerHandlers();
  }

  public final void onDragStart()
  {
    unregisterHandlers();
  }

  private void registerHandlers()
  {
    EventBus.registerHandler(450, this);
    EventBus.registerHandler(451, this);
  }

  private void unregisterHandlers()
  {
    EventBus.unregisterHandler(450, this);
    EventBus.unregisterHandler(451, this);
  }

  public final void handleAction(Event event)
  {
    if (event == null) {
      return;
    }

    if (event.getSource() == this.forgotLink)
    {
      // ignore repeated taps while a request is pending
      if (!this.busy)
      {
        ViewManager.showProgressMessage(AppConfig.instance.sendingProgress);
        this.busy = true;

        BindMobileForRegScene bindScene = new BindMobileForRegScene();
        // Progress stays up until event 450 or 451 closes it.
        bindScene.requestBind(this.account);
      }
    }
    else if ((event.getCommand() == Commands.confirm) || (event.getSource() == this.submitButton))
    {
      String password = this.passwordInput.getText();

      // An empty password returns before super.handleAction.
      if ((password == null) || (password.equals("")))
      {
        Dialogs.showWarning(AppConfig.instance.passwordEmptyWarning);
        return;
      }

      AuthScene authScene = new AuthScene(this.account, password);
      authScene.setCallback(new SetPasswordAuthCallback(this));
      ViewManager.showProgressMessage(AppConfig.instance.authProgress);
      authScene.start();
    }

    super.handleAction(event);
  }

  public final void handleEvent(int eventId, Object eventParam1, Object eventParam2)
  {
    // 450 opens the verification view, 451 carries an error code in eventParam1
    switch (eventId)
    {
    case 450:
      ViewManager.dismissProgress();

      MobileBindingVerifyView verifyView = new MobileBindingVerifyView(this.account, true);
      ViewManager.pushView(verifyView);
      break;
    case 451:
      ViewManager.dismissProgress();
      this.busy = false;

      // If eventParam1 is not an Integer, code stays 0 and the default warning is shown.
      int code = 0;

      try
      {
        code = ((Integer)eventParam1).intValue();
      }
      catch (Exception e)
      {
        Log.debug("SetPasswordView", new StringBuffer().append("parse param1 to integer failed.").append(e.toString()).toString());
      }

      switch (code)
      {
      case -74:
        Dialogs.showWarning(AppConfig.instance.bindMobileError74);
        break;
      case -41:
        Dialogs.showWarning(AppConfig.instance.bindMobileError41);
        break;
      case -34:
        Dialogs.showWarning(AppConfig.instance.bindMobileError34);
        break;
      default:
        Dialogs.showWarning(AppConfig.instance.bindMobileErrorDefault);
      }

    }
  }

  public final String getViewName()
  {
    return "SetPasswordView";
  }

  /**
   * Maps an auth failure to a warning. state -2 is checked before any errCode; codes not listed
   * show nothing.
   */
  static void handleAuthError(SetPasswordView setPasswordView, NetResult regResult)
  {
    SetPasswordView v = setPasswordView;
    NetResult r = regResult;
    SetPasswordView view = setPasswordView;
    NetResult result = regResult;
    Log.emptyHook();
    if (result.state == -2)
    {
      Dialogs.showWarning(AppConfig.instance.requestFailedText);
      return;
    }
    if ((result.errCode == -3) || (result.errCode == -4))
    {
      // For -3 and -4 the field is cleared and focused so the password can be typed again.
      view.passwordInput.setText("");
      view.passwordInput.setFocus(true);
      Dialogs.showWarning(AppConfig.instance.wrongPasswordText);
      return;
    }
    if (result.errCode == -9)
    {
      Dialogs.showWarning(AppConfig.instance.authError9Text);
      return;
    }
    if (result.errCode == -100)
    {
      Dialogs.showWarning(AppConfig.instance.authError100Text);
      return;
    }
    if (result.errCode == -1)
      Dialogs.showWarning(AppConfig.instance.authError1Text);
  }
}
