/*
 * Screen where the user enters the SMS verification code for a mobile number, either typed in or
 * filled in from an incoming SMS. One three-way split decides both which result events it listens
 * to and where submitCode sends the code. The rebind flow uses BindMobileForRegScene and events
 * 452/453, a logged-out user uses MobileBindingPhoneNumView.smsSender and 412/414, and a logged-in
 * user uses MobileBindingPhoneNumView.sessionTask and 401/402. handleEvent turns those results
 * into the next screen or a warning. Handlers are registered in the constructor and onResume and
 * removed in buildContent and onDragStart.
 */
package unnamed;

import com.tencent.mm.ui.FillNickNameView;
import com.tencent.mm.ui.ViewManager;

/**
 * 校验验证码界面
 */
public final class MobileBindingVerifyView extends BaseFormView implements
		ActionListener, EventHandler {

    /**
     * 手机号码标题
     */
    private Container mobileTitleView;

    /**
     * 已输入的手机号码
     */
    private Container mobileNumberView;

    /**
     * 提示
     */
    private EditableItem hintLabel;

    /**
     * 输入验证码
     */
    private EditableItem codeInput;

    /**
     * 提交按钮
     */
    private LabelItem submitButton;

    /**
     * 已输入的手机号码
     */
    private String mobileNumber;

    /**
     * 是否是密码找回流程
     */
    private boolean isRebind = false;

    /**
     * 是否已经提交验证码
     */
    private boolean submitted = false;

    /**
     * 初始化
     * @param mobileNumber
     * @param isRebind 是否是密码找回流程
     */
    public MobileBindingVerifyView(String mobileNumber, boolean isRebind) {
        // SMS listening starts at construction and is stopped in resetScreen, buildContent and
        // onDragStart, or after the first SMS is handled while a progress indicator shows.
        super(StringTable.instance.verifyTitle);
        // 开始监听短信
        PlatformService.startSmsListener();
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        this.setLayout(new Alignment(2));
        this.mobileNumber = mobileNumber;
        this.isRebind = isRebind;

        mobileTitleView = new Container("");
        mobileNumberView = new Container("");
        DeviceProfile.setMargins(mobileTitleView, 0, 0, 5, 5);
        DeviceProfile.setMargins(mobileNumberView, 0, 0, 5, 5);
        hintLabel = new EditableItem("");
        codeInput = new EditableItem("", 1, 20);
        submitButton = new LabelItem("");

        // Registration must come after isRebind is assigned, because registerListeners reads it to
        // choose which event pair to listen to.
        registerListeners();

        mobileTitleView.setText(StringTable.instance.mobileBindingYourPhoneNum);
        mobileNumberView.setText(mobileNumber);

        hintLabel.setText(StringTable.instance.mobileBindingVerifyTip);
        hintLabel.setEnabled(false);
        hintLabel.setStyleName("Label");
        hintLabel.setFocusable(true);

        DeviceProfile.setMargins(hintLabel, 0, 0, 5, 5);

        codeInput.setMaxLines(3);

        submitButton.setText(StringTable.instance.commOk);

        DeviceProfile.setMargins(submitButton, 5, 0, 10, 10);

        // 添加元素到主界面
        add(mobileTitleView);
        add(mobileNumberView);
        add(hintLabel);
        add(codeInput);
        add(submitButton);

        submitButton.setActionListener(this);
        // captionStyle is the command that onClick treats as a submit, just like tapping
        // submitButton.
        addCommand(Styles.captionStyle);
        setDefaultCommand(Styles.bodyStyle);

    }

    /**
     * 显示界面时弹出等待提示
     */
    public final void show() {
        // This progress indicator also gates automatic SMS submission: handleEvent only fills in
        // and submits an SMS code while a progress indicator is showing.
        super.show();
        // 超过1分钟未返回提示操作超时
        ViewManager.showProgress(StringTable.instance.waitText,
                StringTable.instance.waitMessage, null,
                60000L);
    }

    /**
     * 点击事件 
     * The method is called to notify listeners about the Command action.
     */
    public final void onClick(ActionEvent event) {
        // A null command means a widget was activated, and only submitButton is acted on; a
        // command event is acted on only when it is captionStyle. Both paths then reach the base
        // handler.
        if (event.getCommand() == null) {
            Object src = event.getSource();

            if (src == submitButton) {
                // 点击提交验证码按钮
                submitCode();
            }

        } else if (event.getCommand() == Styles.captionStyle) {
            // Logged-in users get a report entry with value 0 for a manual submit; the SMS path in
            // handleEvent reports 1 under the same key.
            if (AccountMgr.isLoggedIn()) {
                // 上报统计
                ReportKvScene.addReportItem(10537, 0 + "");
            }
            submitCode();
        }
        super.onClick(event);
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        // Repeat submits are blocked until handleEvent receives a result event (not the SMS event
        // 5000), which clears the flag.
        if (submitted) {
            return;
        }
        // The code is lowercased before it is sent, so "AB12" is submitted as "ab12".
        String code = codeInput.getText().toLowerCase();

        if (code == null || code.equals("")) { // 验证码为空
            MessageForm.showWarning(StringTable.instance.pleaseInputVerifyCode);
            return;
        }

        // On the SMS path the progress from show() is still up, so no second message is opened.
        if (!ViewManager.isProgressShowing()) {
            ViewManager.showProgressMessage(StringTable.instance.loadingText);
        }
        // 设置标志，避免重复提交
        submitted = true;

        // Targets are checked in order: rebind first, whatever the login state, then the
        // logged-out smsSender, then the logged-in sessionTask. Each must match the event pair
        // chosen in registerListeners for its result to come back to handleEvent.
        if (isRebind) {
            // 密码找回流程
            BindMobileForRegScene scene = new BindMobileForRegScene();
            scene.checkLoginVerifyCode(code);
            return;
        }
        if (!AccountMgr.isLoggedIn()) {
            if (MobileBindingPhoneNumView.smsSender == null) {
                return;
            }

            MobileBindingPhoneNumView.smsSender.submitVerifyCode(code); // 提交验证码
            return;
        }

        if (MobileBindingPhoneNumView.sessionTask == null) {
            return;
        }

        MobileBindingPhoneNumView.sessionTask.verifyMobileCode(code); // 提交验证码进行绑定

    }

    /**
     * 处理重设界面功能
     */
    public final void resetScreen() {
        // Only SMS listening is stopped here; the event handlers stay registered until
        // buildContent or onDragStart removes them.
        PlatformService.stopSmsListener();
        super.resetScreen();
    }

    /**
     * 界面恢复时重新注册事件侦听者
     */
    public final void onResume() {
        // Registers the same set as the constructor, chosen by the current login state, after
        // onDragStart or buildContent removed them.
        registerListeners();
    }

    /**
     * 清除界面数据 
     */
    public final void buildContent() {
        // Removes every handler that registerListeners may have added, whichever branch it took.
        unregisterListeners();
        // 停止SMS监听
        PlatformService.stopSmsListener();
    }

    /**
     * 注册事件侦听者
     */
    private void registerListeners() {

        // 根据流程及登录状态决定侦听的事件
        if (isRebind) { // 密码找回流程
            EventCenter.registerHandler(452, this);
            EventCenter.registerHandler(453, this);
        } else {
            // The login state is read at registration time, so a screen registered while logged
            // out listens to 412/414 until it registers again.
            if (!AccountMgr.isLoggedIn()) {
                EventCenter.registerHandler(412,
                        this);
                EventCenter.registerHandler(414,
                        this);
            } else {
                EventCenter.registerHandler(401,
                        this);
                EventCenter.registerHandler(402,
                        this);
            }
        }
        // 监听短信回调事件(自动接收验证码)
        EventCenter.registerHandler(5000,
                this);

    }

    /**
     * 撤消事件侦听者
     */
    private void unregisterListeners() {

        // All seven ids are unregistered unconditionally, so this method need not know which
        // branch registerListeners took.
        EventCenter.unregisterHandler(452,
                this);
        EventCenter.unregisterHandler(453, this);
        EventCenter.unregisterHandler(412, this);
        EventCenter.unregisterHandler(414,
                this);
        EventCenter.unregisterHandler(401,
                this);
        EventCenter.unregisterHandler(402,
                this);

        EventCenter.unregisterHandler(5000,
                this);
    }

    /**
     * 界面拖动事件
     */
    public final void onDragStart() {
        // Stops SMS listening and removes every handler; onResume registers the handlers again but
        // does not restart SMS listening.
        PlatformService.stopSmsListener();
        unregisterListeners();
    }

    /**
     * 界面事件处理
     */
    public final void handleEvent(int eventId, Object obj1, Object obj2) {
        // Any incoming result event ends the pending submit, so the user may submit again after a
        // result arrives.
        if (eventId != 5000) submitted = false;
        switch (eventId) {
            case 401: {
                // Logged-in bind success closes progress, writes 1 to setting 47 and opens the
                // success screen for the number; if there are no settings, it stops after closing
                // progress.
                ViewManager.dismissProgress();
                UiSettings settings = ServiceLocator.getInstance().getSettings();
                if (settings == null) // 无效的配置
                {
                    return;
                }
                settings.setInt((short) 47, 1);
                ViewManager.pushView(new MobileBindingSuccessView(mobileNumber));
                break;
            }
            case 402: {
                ViewManager.dismissProgress();
                // Bind failure must carry an Integer result code in obj1; anything else only
                // closes the progress.
                if (!(obj1 instanceof Integer)) {
                    return;
                }
                int resultCode = ((Integer) obj1).intValue();
                LogWriter.debug("MobileBindingVerifyView", "ret = "
                        + resultCode);
                // Maps result codes to warnings: -43 and -35 both give the bad-code message, and
                // any code not listed gives the generic system error.
                switch (resultCode) {
                    case -43:
                    case -35:
                        // 验证码错误
                        MessageForm.showWarning(StringTable.instance.regMobileRegBadVerifyCode);
                        break;
                    case -34: {
                        MessageForm.showWarning(StringTable.instance.errFreqLimited);
                        break;
                    }
                    case -41: {
                        MessageForm.showWarning(StringTable.instance.regFreqLimited);
                        break;
                    }
                    case -74: {
                        MessageForm.showWarning(StringTable.instance.codeExpiredError);
                        break;
                    }
                    case -32:
                    {
                        MessageForm.showWarning(StringTable.instance.mobileBindingVerifyErr);
                        break;
                    }
                    default: {
                        MessageForm.showWarning(StringTable.instance.sysErr);
                        break;
                    }
                }
                break;
            }
            case 412: {
                ViewManager.dismissProgress();
                // Logged-out verification success continues at the nickname screen, passing the
                // mobile number and an empty string.
                ViewManager.pushView(new FillNickNameView(
                        1, new Object[] {
                                mobileNumber, "" }));
                break;
            }
            case 414: {
                ViewManager.dismissProgress();
                MessageForm.showWarning(StringTable.instance.networkError);
                break;
            }
            case 452: {
                ViewManager.dismissProgress();
                // Rebind success carries a BindOpMobileResponse; its user name and ticket start an
                // AuthScene, with the ticket given as both the second and third arguments, and the
                // outcome goes to MobileBindingAuthCallback.
                if (!(obj1 instanceof BindOpMobileResponse)) {
                    break;
                }
                BindOpMobileResponse authResult = (BindOpMobileResponse) obj1;
                // 自动登录
                AuthScene authScene = new AuthScene(
                        authResult.getUserName(), authResult.getTicket(),
                        authResult.getTicket(), "", "");
                authScene.setCallback(new MobileBindingAuthCallback(this));
                // A fresh progress message covers the login request; MobileBindingAuthCallback
                // dismisses it.
                ViewManager.showProgressMessage(StringTable.instance.loadingSend);
                authScene.send();
                break;
            }
            case 453: {
                ViewManager.dismissProgress();
                MessageForm.showWarning(StringTable.instance.networkError);
                break;
            }
            case 5000: {
                // For the SMS event, obj1 is the message text and is cast without a type check.
                String smsCode = (String) obj1;
                // An SMS that arrives with no progress indicator showing is ignored, and listening
                // continues.
                if (ViewManager.isProgressShowing()) {
                    // 自动提交验证码
                    LogWriter.info("MobileBindingVerifyView", "SMS:"
                            + (smsCode == null ? 0 : smsCode.length()));
                    String code = SmsListener.extractVerificationCode(smsCode);
                    // An extracted code is accepted if it is non-empty and at most 8 characters:
                    // "123456" is filled in and submitted, while a 9-character result closes the
                    // progress instead.
                    if (!StringUtil.isEmpty(code)
                            && code.length() <= 8) {
                        // 验证码合法
                        codeInput.setText(code);
                        if (AccountMgr.isLoggedIn()) {
                            // 上报统计
                            ReportKvScene.addReportItem(10537, 1 + "");

                        }
                        submitCode();
                    } else {
                        ViewManager.dismissProgress();
                    }
                    // 停止监听
                    EventCenter.unregisterHandler(
                            5000, this);
                    PlatformService.stopSmsListener();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据网络结果展示不同警告信息
     * @param result
     * @return
     */
    public static String getErrorMessage(NetResult result) {
        // errType -2 is checked before any errCode, so it wins even when errCode is -9. Codes -3
        // and -4 share the network message, and an unlisted code yields an empty string.
        if (result.errType == -2) {
            return StringTable.instance.networkError;
        } else if (result.errCode == -3
                || result.errCode == -4) {
            return StringTable.instance.networkError;
        } else if (result.errCode == -9) {
            return StringTable.instance.timeoutError;
        } else if (result.errCode == -100) {
            return StringTable.instance.serverBusyError;
        } else if (result.errCode == -1) {
            return StringTable.instance.sessionError;
        }

        return "";
    }

    public final String getViewName() {
        return "MobileBindingVerifyView";
    }

}
