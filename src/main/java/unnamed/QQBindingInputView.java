/*
 * First step of QQ binding: a form that takes a numeric QQ account and a password, starts the bind
 * request on the shared static BindQQScene and waits for the result events. A busy flag blocks
 * re-submission while a request is outstanding; it is cleared by any result event or by the
 * progress dialog's cancel callback. Results arrive through handleEvent: an error code shows a
 * message, success marks the account bound and routes onward, and a verification request opens
 * QQBindingVerifyView with the captcha bytes. Handlers are registered in the constructor and
 * onResume and removed in buildContent and onDragStart.
 */
package unnamed;

import com.tencent.mm.ui.FindMoreFriendView;
import com.tencent.mm.ui.RecommendSettingView;
import com.tencent.mm.ui.ViewManager;

public final class QQBindingInputView extends BaseFormView implements ActionListener, ItemListener, EventHandler {
    private Container topView;
    private Container bottomView;
    private final InputField2 accountInput;
    private final InputField2 passwordInput;
    /**
     * Shared with BindingInputCallback and QQBindingVerifyView; it is created on the first submit
     * and kept for later binds and captcha steps.
     */
    public static BindQQScene verifyService = null;
    /**
     * True from a successful bindQQ call until handleEvent or the cancel callback resets it.
     */
    boolean busy = false;

    public QQBindingInputView() {
        super(StringTable.instance.qqBindingFillTitle);
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        topView = new Container(StringTable.instance.loginQqUin);
        bottomView = new Container(StringTable.instance.qqPassword);
        DeviceProfile.setMargins(topView, 0, 0, 5, 5);
        DeviceProfile.setMargins(bottomView, 0, 0, 5, 5);
        accountInput = new InputField2(1, 3, null);
        accountInput.setColumns(20);
        accountInput.setItemListener(this);
        passwordInput = new InputField2(1, 65537, null);
        passwordInput.setColumns(20);
        passwordInput.setItemListener(this);
        add(topView);
        add(accountInput);
        add(bottomView);
        add(passwordInput);
        setDefaultCommand(Styles.bodyStyle);
        addCommand(Styles.captionStyle);
        registerListeners();
    }

    /**
     * The same three event ids must appear in both methods, or a handler stays registered after
     * the view is left.
     */
    private void registerListeners() {
        EventCenter.registerHandler(429, this);
        EventCenter.registerHandler(430, this);
        EventCenter.registerHandler(428, this);
    }

    private void unregisterListeners() {
        EventCenter.unregisterHandler(429, this);
        EventCenter.unregisterHandler(430, this);
        EventCenter.unregisterHandler(428, this);
    }

    public final void buildContent() {
        unregisterListeners();
    }

    public final void onResume() {
        registerListeners();
    }

    public final void onDragStart() {
        unregisterListeners();
    }

    public final void onClick(ActionEvent event) {
        // Only the caption command submits, and only while no request is running.
        if (event.getCommand() != null && event.getCommand() == Styles.captionStyle && !busy) {
            String account = accountInput.getText();
            String password = passwordInput.getText();
            // An empty account or password returns quietly, before super.onClick.
            if (account == null || account.length() == 0 || password == null || password.length() == 0) {
                return;
            }
            long accountLong;
            // A parse result of -1 is treated as an unusable account, so the warning is shown and
            // nothing is sent.
            if ((accountLong = AppUtils.parseLong(account)) == -1L) {
                String message;
                MessageForm.showWarning(message = StringTable.instance.invalidAccountOrPassword);
                return;
            } else {
                if (verifyService == null) {
                    verifyService = new BindQQScene();
                }
                // The return value of bindQQ sets busy, so a request that fails to start leaves
                // the form usable and shows no progress dialog.
                busy = verifyService.bindQQ(accountLong, password);
                if (busy) {
                    BindingInputCallback callback = new BindingInputCallback(this);
                    ViewManager.showProgressWithCallback(StringTable.instance.processing, callback);
                }
            }
        }
        super.onClick(event);
    }

    public final void onFocusGained(Component paramComponent) {
    }

    public final void onFocusLost(Component paramComponent) {
    }

    public final void handleEvent(int eventType, Object arg1, Object arg2) {
        String message;
        // Any result ends the request: busy is cleared and the progress dialog is closed before
        // the event type is examined.
        busy = false;
        ViewManager.dismissProgress();
        switch (eventType) {
            case 428: {
                // A non-Integer payload or an unrecognised code shows the generic binding error;
                // each known code has its own message.
                if (!(arg1 instanceof Integer)) {
                    MessageForm.showWarning(message = StringTable.instance.bindingErr);
                    break;
                } else {
                    int errorCode;
                    if ((errorCode = ((Integer) arg1).intValue()) == -12) {
                        MessageForm.showWarning(message = StringTable.instance.qqBindingErrQqBinded);
                        break;
                    } else if (errorCode == -3) {
                        MessageForm.showWarning(message = StringTable.instance.qqBindingErrWrongPwd);
                        break;
                    } else if (errorCode == -4) {
                        MessageForm.showWarning(message = StringTable.instance.qqBindingErrNoUser);
                        break;
                    } else if (errorCode == -33) {
                        MessageForm.showWarning(message = StringTable.instance.qqBindingErrGetVerifyCodeTimeout);
                        break;
                    } else if (errorCode == -32) {
                        MessageForm.showWarning(message = StringTable.instance.qqBindingErrVerifyCodeUnmatch);
                        break;
                    } else {
                        MessageForm.showWarning(message = StringTable.instance.bindingErr);
                        break;
                    }
                }
            }
            case 429: {
                UiSettings settings;
                // With no settings object the event is ignored and no navigation happens.
                if ((settings = ServiceLocator.getInstance().getSettings()) == null) {
                    return;
                } else {
                    settings.setQQBound(true);
                    // MobileBindingSuccessView.nextScreen picks the follow-up screen for values 0
                    // to 2; any other value goes back two views instead.
                    if (MobileBindingSuccessView.nextScreen == 0) {
                        ViewManager.replaceView(new QQBindingMyQQView(), 2);
                    } else if (MobileBindingSuccessView.nextScreen == 1) {
                        ViewManager.replaceView(new RecommendSettingView(), 2);
                    } else if (MobileBindingSuccessView.nextScreen == 2) {
                        ViewManager.replaceView(new FindMoreFriendView(), 2);
                    } else {
                        ViewManager.goBack(2);
                        return;
                    }
                    break;
                }
            }
            case 430: {
                // The account string and the image bytes must both have the expected types;
                // otherwise the request is dropped.
                if (arg1 instanceof String && arg2 instanceof byte[]) {
                    String strAccount = (String) arg1;
                    byte[] verifyData = (byte[]) arg2;
                    ViewManager.pushView(new QQBindingVerifyView(strAccount, verifyData));
                }
                break;
            }
        }
    }

    public final String getViewName() {
        return "QQBindingInputView";
    }
}
