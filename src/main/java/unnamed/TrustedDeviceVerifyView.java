package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;

/**
 * Shows the account number and, on submit, sends a bindSafeDevice request. Results arrive as
 * events 402, 405 and 411.
 */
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
     * Blocks a second request while one is outstanding. handleEvent clears it.
     */
    private boolean verifying = false;
    private AsyncCallback verifyCallback = new VerifyResultListener(this);

    public TrustedDeviceVerifyView(String phone, String code, String token) {
        super(AppConfig.strings.verifyTitle);
        DeviceProfile.setPadding(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        // These handlers are registered here and again in onActivate, and removed in buildContent
        // and onDragStart. The three codes must match in both lists.
        registerEvents();

        titleLabel = new Container("");
        accountLabel = new Container("");
        final String fullPromptText = AppConfig.strings.accountPrompt;
        final String accountText = phone;
        titleLabel.setText(fullPromptText);
        accountLabel.setText(accountText);
        DeviceProfile.addToLayout(titleLabel, 0, 0, 5, 5);
        DeviceProfile.addToLayout(accountLabel, 0, 0, 5, 5);

        inputField = new InputField2(3, 0, null);
        inputField.setEnabled(false);
        inputField.setName("Label");
        inputField.setSingleLine(true);
        final String inputPlaceholder = AppConfig.strings.labelText;
        inputField.setText(inputPlaceholder);
        DeviceProfile.addToLayout(inputField, 0, 0, 5, 5);

        submitButton = new LabelItem(AppConfig.strings.submitText);
        DeviceProfile.addToLayout(submitButton, 5, 0, 10, 10);

        this.phoneNumber = phone;
        this.verifyCode = code;
        this.sessionToken = token;

        addComponent(titleLabel);
        addComponent(accountLabel);
        addComponent(inputField);
        addComponent(submitButton);
        submitButton.setActionListener(this);
        applyStyle(Styles.bodyStyle);
    }

    public final void onClick(ActionEvent event) {
        super.onClick(event);
        Button button = event.getButton();
        if (button == null) {
            Object source = event.getSource();
            if (source == submitButton) {
                if (verifying) {
                    return;
                } else {
                    verifying = true;
                }
                // The scene depends on login state. A logged-out user binds through
                // BindMobileForRegScene.
                if (!AccountMgr.isLoggedIn()) {
                    verifyRequest = new BindMobileForRegScene();
                    verifyRequest.setCallback(verifyCallback);
                    ((BindMobileForRegScene) verifyRequest).bindSafeDevice(phoneNumber, verifyCode);
                } else {
                    verifyRequest = new BindMobileScene();
                    verifyRequest.setCallback(verifyCallback);
                    ((BindMobileScene) verifyRequest).bindSafeDevice(phoneNumber, verifyCode);
                }
                // The dialog is created after the request is sent. Each result case calls onAttach
                // on it if it exists.
                waitDialog = new LoadingScreen(AppConfig.strings.loadingText, null);
                waitDialog.layout();
            }
        }
    }

    /**
     * Logged in with s40Pending false logs out. Logged in with s40Pending true, as set by the
     * TrustedDeviceView toggle, goes back one view. Logged out replaces this view with the login
     * screen.
     */
    public final void resetScreen() {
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

    public final void onActivate() {
        registerEvents();
    }

    public final void onDragStart() {
        unregisterEvents();
    }

    public final void handleEvent(int eventCode, Object payload, Object view) {
        // Reset for every event code, including unhandled ones, so any event reopens submit.
        verifying = false;
        switch (eventCode) {
            case 402:
                if (waitDialog != null) {
                    waitDialog.onAttach();
                }
                final String networkError = AppConfig.strings.errorText;
                MessageForm.showWarning(networkError);
                break;
            case 405:
                if (waitDialog != null) {
                    waitDialog.onAttach();
                }
                TrustDeviceVerifyCodeView codeView =
                        new TrustDeviceVerifyCodeView(phoneNumber, verifyCode, sessionToken);
                ViewManager.pushView(codeView);
                break;
            case 411:
                if (waitDialog != null) {
                    waitDialog.onAttach();
                }
                // A payload that is not an Integer returns early. The dialog was already handled
                // above, so only the message is skipped.
                if (!(payload instanceof Integer)) {
                    return;
                }
                int errCode = ((Integer) payload).intValue();
                // Only -34 shows a message. Other codes end the wait silently.
                if (errCode == -34) {
                    final String mismatchMsg = AppConfig.strings.mismatchText;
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
