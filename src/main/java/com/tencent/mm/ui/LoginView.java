/*
 * Login form with account and password fields and two action labels: one opens phone binding, the
 * other opens the forgot-password link. Submitting validates both fields, saves the account,
 * stores the credentials globally and sends an AuthScene. Its LoginAuthCallback reports back
 * through the static accessors, and LoginCompleteListener cancels it from the progress dialog.
 * Both onHide and buildContent clear the password copy and detach the task.
 */
package com.tencent.mm.ui;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Alignment;
import unnamed.StringTable;
import unnamed.AuthScene;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.Component;
import unnamed.ConfigStore;
import unnamed.ConfirmDialog;
import unnamed.Container;
import unnamed.DeviceProfile;
import unnamed.Styles;
import unnamed.GlobalEventListener;
import unnamed.InputField2;
import unnamed.ItemListener;
import unnamed.LabelItem;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.MobileBindingPhoneNumView;
import unnamed.NetResult;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.TextCache;

public final class LoginView extends BaseFormView implements ActionListener, ItemListener {

	private final InputField2 accountField;
	private final InputField2 passwordField;
	private String accountText;
	private String passwordText;
	/**
	 * Carries the login label; onClick runs the login for this button or for any command with the
	 * same label.
	 */
	private Button cancelCommand;
	private AuthScene loginTask;
	private LabelItem titleLabel;
	private LabelItem hintLabel;
	private Container topContainer;
	private Container bottomContainer;
	/**
	 * Set while the exit confirmation is showing on touch devices, so a second exit press is
	 * ignored.
	 */
	private boolean loginPending;

	public LoginView() {
		super(StringTable.instance.login);
		loginTask = null;
		cancelCommand = new Button(StringTable.instance.login);
		loginPending = false;
		// Turned off while this form is built and turned back on in buildContent.
		TextCache.renderNewline = false;
		setLayout(new Alignment(2));
		DeviceProfile.setPaddings(this, 10, 0, 0, 0);
		topContainer = new Container(StringTable.instance.accountTitle);
		bottomContainer = new Container(StringTable.instance.passwordTitle);
		DeviceProfile.setMargins(topContainer, 0, 0, 6, 6);
		DeviceProfile.setMargins(bottomContainer, 0, 0, 6, 6);
		accountField = new InputField2(1, 1, null);
		accountField.setMaxLength(20);
		accountField.setCaption(StringTable.instance.accountTitle);
		accountField.setItemListener(this);
		// Prefills the account from config key 105, which every login attempt writes.
		String uin = ConfigStore.getInstance().getString((short) 105);
		if (uin != null)
			accountField.setText(uin);
		passwordField = new InputField2(1, 65537, null);
		passwordField.setCaption(StringTable.instance.passwordTitle);
		passwordField.setMaxLength(40);
		passwordField.setItemListener(this);
		DeviceProfile.setMargins(accountField, 0, 10, 10, 10);
		DeviceProfile.setMargins(passwordField, 0, 5, 10, 10);
		titleLabel = new LabelItem(StringTable.instance.mobileLoginByCode);
		titleLabel.setActionListener(this);
		titleLabel.setStyleName("Label");
		titleLabel.getSelectedStyle().setColor(0x307089);
		titleLabel.getSelectedStyle().setBorder(Styles.defaultBorder);
		titleLabel.getSelectedStyle().setBgTransparency(255);
		titleLabel.setPreferredWidth(DeviceProfile.measureText(titleLabel.getText(), Styles.smallFont));
		titleLabel.getStyle().setBgColor(0x3B94BF);
		hintLabel = new LabelItem(StringTable.instance.forgotPass);
		hintLabel.setActionListener(this);
		hintLabel.setStyleName("Label");
		hintLabel.getSelectedStyle().setColor(0x307089);
		hintLabel.getSelectedStyle().setBorder(Styles.defaultBorder);
		hintLabel.getSelectedStyle().setBgTransparency(255);
		hintLabel.setPreferredWidth(80);
		hintLabel.getStyle().setBgColor(0x3B94BF);
		DeviceProfile.setMargins(titleLabel, 0, 0, 10, 10);
		DeviceProfile.setMargins(hintLabel, 0, 0, 10, 10);
		add(topContainer);
		add(accountField);
		add(bottomContainer);
		add(passwordField);
		add(titleLabel);
		add(hintLabel);
		addCommand(cancelCommand);
		if (DeviceProfile.hasTouchPanel())
			setBackCommand(Styles.labelStyle);
		else
			setBackCommand(Styles.bodyStyle);
	}

	/**
	 * Goes back one view when another view lies below this one; when this is the only view, the
	 * app exits.
	 */
	public final void resetScreen() {
		if (ViewManager.viewCount > 1)
			ViewManager.goBackOne();
		else
			WeChat.getInstance().exit();
	}

	public final void onClick(ActionEvent e) {
		Button h;
		// A null command means a label was activated rather than a soft key.
		if ((h = e.getCommand()) == null) {
			if (e.getSource() == titleLabel) {
				// The phone-binding view opens only if tryShowTip returns true. It gets the
				// country code for the current region and the value of config key 106.
				if (tryShowTip(""))
					ViewManager.pushView(new MobileBindingPhoneNumView(
							StringTable.getCountryCode(StringTable.getRegionCode()), ConfigStore.getInstance()
									.getString((short) 106)));
			} else if (e.getSource() == hintLabel) {
				try {
					WeChat.getInstance().platformRequest(
							StringTable.instance.forgotEmailUri);
				} catch (ConnectionNotFoundException e1) {
					// A failed platform request is only printed, and the form stays as it is.
					e1.printStackTrace();
				}
			}
		} else if (h != cancelCommand && !h.getLabel().equals(cancelCommand.getLabel())) {
			// Styles.labelStyle is the back command on touch devices, so this branch exits. On
			// touch devices it asks first, and a declined dialog returns without exiting.
			if (h == Styles.labelStyle) {
				if (DeviceProfile.hasTouchPanel()) {
					if (loginPending)
						return;
					loginPending = true;
					if (!ConfirmDialog.showMessage(StringTable.instance.exitConfirm))
					{
						loginPending = false;
						return;
					}
					loginPending = false;
				}
				WeChat.getInstance().exit();
				return;
			}
		} else {
			if (DeviceProfile.hasTouchPanel())
				setFocus(null);
			String u = accountField.getText();
			String p = passwordField.getText();
			accountText = u;
			passwordText = p;
			// The account is checked before the password, so each press shows at most one warning.
			if (StringUtil.isEmpty(accountText))
				MessageForm.showWarning(StringTable.instance.emptyAccount);
			else if (StringUtil.isEmpty(passwordText))
				MessageForm.showWarning(StringTable.instance.emptyPassword);
			else {
				// Key 103 gets the current time only when it reads back empty.
				if (ConfigStore.getInstance().getString((short) 103).equals(""))
					ConfigStore.getInstance().setLong((short) 103, System.currentTimeMillis());
				ConfigStore.getInstance().setString((short) 105, accountText);
				String uin = accountText;
				GlobalEventListener.setCredentials(accountText, passwordText);
				// The callback and the progress dialog, with LoginCompleteListener as its cancel
				// action, are both set up before send() is called.
				loginTask = new AuthScene(accountText, passwordText);
				loginTask.setCallback(new LoginAuthCallback(this));
				LoginCompleteListener listener = new LoginCompleteListener(this);
				ViewManager.showProgressWithCallback(StringTable.instance.logining, listener);
				loginTask.send();
			}
		}
		// Reached by every path except the labelStyle branch, which always returns.
		super.onClick(e);
	}

	public final void onHide() {
		ViewManager.dismissProgress();
		resetLoginState();
	}

	/**
	 * Drops the password copy and, when a task exists, calls resetCallback on it before dropping
	 * the reference.
	 */
	private void resetLoginState() {
		passwordText = null;
		if (loginTask != null) {
			loginTask.resetCallback();
			loginTask = null;
		}
	}

	/**
	 * Turns text rendering back on after the constructor turned it off, and discards any pending
	 * task.
	 */
	public final void buildContent() {
		resetLoginState();
		TextCache.renderNewline = true;
	}

	public final void onFocusGained(Component c) {
	}

	public final void onFocusLost(Component c) {
	}

	public final String getViewName() {
		return "LoginView";
	}

	/**
	 * Package accessors used by LoginAuthCallback and LoginCompleteListener.
	 */
	static AuthScene getLoginTask(LoginView view) {
		return view.loginTask;
	}

	static InputField2 getPasswordField(LoginView view) {
		return view.passwordField;
	}

	/**
	 * errType -2 is checked first and wins over any code. Codes -3 and -4 also clear the password
	 * field and focus it. Other codes show nothing here; onError adds its own warning for -1.
	 */
	static void handleLoginError(LoginView loginView, NetResult result) {
		boolean flag = true;
		LogWriter.emptyHook2();
		if (result.errType == -2) {
			MessageForm.showWarning(StringTable.instance.networkError);
		} else if (result.errCode == -3 || result.errCode == -4) {
			loginView.passwordField.setText("");
			loginView.passwordField.setFocus(true);
			MessageForm.showWarning(StringTable.instance.invalidAccountOrPassword);
		} else if (result.errCode == -9) {
			MessageForm.showWarning(StringTable.instance.authAnotherPlace);
		} else if (result.errCode == -100) {
			MessageForm.showWarning(StringTable.instance.emailNotVerify);
		} else
			flag = false;
	}
}
