/*
 * Confirms a trusted-device request for the given phone. Pressing OK sends a bind call with the
 * phone and code, shows a loading screen and waits for events. Event 405 opens the code entry view
 * with all three constructor values, 402 shows a network error, and 411 with code -34 shows a
 * mismatch warning; each of them dismisses the loading screen. resetScreen picks the back target
 * from the login state and TrustedDeviceView.s40Pending.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;

public final class TrustedDeviceVerifyView extends BaseFormView
        implements ActionListener, EventHandler {

    private String phoneNumber;
    private String verifyCode;
    private String sessionToken;
    private Container titleLabel;
    private Container accountLabel;
    private InputField2 inputField;
    private LabelItem submitButton;
    private NetScene verifyRequest;
    private LoadingScreen waitDialog;
    /**
     * Blocks a second send while a request is out; it is set on send and cleared at the start of
     * every handled event.
     */
    private boolean verifying = false;
    /**
     * One callback object is reused for every request sent from this view.
     */
    private AsyncCallback verifyCallback = new VerifyResultListener(this);

    public TrustedDeviceVerifyView(String phone, String code, String token) {
        super(StringTable.instance.verifyTitle);
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        // These handlers are registered here and again in onResume, and removed in buildContent
        // and onDragStart. The three codes must match in both lists.
        registerEvents();

        titleLabel = new Container("");
        accountLabel = new Container("");
        final String fullPromptText = StringTable.instance.trustedDeviceVerifyTip;
        final String accountText = phone;
        titleLabel.setText(fullPromptText);
        accountLabel.setText(accountText);
        DeviceProfile.setMargins(titleLabel, 0, 0, 5, 5);
        DeviceProfile.setMargins(accountLabel, 0, 0, 5, 5);

        // Disabled and prefilled with the verifyUserLabel text, so the field only displays text.
        inputField = new InputField2(3, 0, null);
        inputField.setEnabled(false);
        inputField.setName("Label");
        inputField.setSingleLine(true);
        final String inputPlaceholder = StringTable.instance.verifyUserLabel;
        inputField.setText(inputPlaceholder);
        DeviceProfile.setMargins(inputField, 0, 0, 5, 5);

        submitButton = new LabelItem(StringTable.instance.commOk);
        DeviceProfile.setMargins(submitButton, 5, 0, 10, 10);

        // The token is read only in the 405 branch, where it is passed on to the code entry view.
        this.phoneNumber = phone;
        this.verifyCode = code;
        this.sessionToken = token;

        add(titleLabel);
        add(accountLabel);
        add(inputField);
        add(submitButton);
        submitButton.setActionListener(this);
        setBackCommand(Styles.bodyStyle);
    }

    public final void onClick(ActionEvent event) {
        // The base handler runs first, for every event including commands.
        super.onClick(event);
        Button button = event.getCommand();
        if (button == null) {
            Object source = event.getSource();
            if (source == submitButton) {
                if (verifying) {
                    return;
                } else {
                    verifying = true;
                }
                // A logged-out user gets the registration scene and a logged-in user the account
                // scene; both receive the same phone and code.
                if (!AccountMgr.isLoggedIn()) {
                    verifyRequest = new BindMobileForRegScene();
                    verifyRequest.setCallback(verifyCallback);
                    ((BindMobileForRegScene) verifyRequest).bindSafeDevice(phoneNumber, verifyCode);
                } else {
                    verifyRequest = new BindMobileScene();
                    verifyRequest.setCallback(verifyCallback);
                    ((BindMobileScene) verifyRequest).bindSafeDevice(phoneNumber, verifyCode);
                }
                // Each request makes a new loading screen, and the field keeps only the latest one
                // for dismissal.
                waitDialog = new LoadingScreen(StringTable.instance.loadingText, null);
                waitDialog.show();
            }
        }
    }

    public final void resetScreen() {
        // When logged in, a pending protection toggle goes back one view and otherwise the account
        // is logged out. When logged out, the login view replaces this one.
        if (AccountMgr.isLoggedIn()) {
            if (TrustedDeviceView.s40Pending == false) {
                AccountMgr.logout();
            } else {
                ViewManager.goBackOne();
            }
        } else {
            LoginView loginView = new LoginView();
            ViewManager.replaceView(loginView, 10);
        }
    }

    public final void buildContent() {
        unregisterEvents();
    }

    private void registerEvents() {
        EventCenter.registerHandler(405, this);
        EventCenter.registerHandler(402, this);
        EventCenter.registerHandler(411, this);
    }

    private void unregisterEvents() {
        EventCenter.unregisterHandler(405, this);
        EventCenter.unregisterHandler(402, this);
        EventCenter.unregisterHandler(411, this);
    }

    public final void onResume() {
        registerEvents();
    }

    public final void onDragStart() {
        unregisterEvents();
    }

    public final void handleEvent(int eventCode, Object payload, Object view) {
        // Reset first, so any of the three events unlocks the OK button again, even a 411 whose
        // payload is not an Integer and which returns early.
        verifying = false;
        switch (eventCode) {
            case 402:
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                final String networkError = StringTable.instance.networkError;
                MessageForm.showWarning(networkError);
                break;
            case 405:
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                TrustDeviceVerifyCodeView codeView =
                        new TrustDeviceVerifyCodeView(phoneNumber, verifyCode, sessionToken);
                ViewManager.pushView(codeView);
                break;
            case 411:
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                if (!(payload instanceof Integer)) {
                    return;
                }
                int errCode = ((Integer) payload).intValue();
                // Other error codes only dismiss the loading screen and show no message.
                if (errCode == -34) {
                    final String mismatchMsg = StringTable.instance.verifyCodeUnmatch;
                    MessageForm.showWarning(mismatchMsg);
                }
                break;
            default:
        }
    }

    public final String getViewName() {
        return "TrustedDeviceVerifyView";
    }
}
