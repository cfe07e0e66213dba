/*
 * Captcha step of QQ binding: it shows a verification image and a four-character input, sends the
 * code through the shared verifyService, and reacts to the same three result events as the input
 * form. Tapping the image swaps it for a loading animation and asks for a new one. pending records
 * that refetch and blocks submits and further taps until an event arrives. showCaptcha builds the
 * image item and buildLayout rebuilds the whole form around it, so a new image goes through
 * showCaptcha, then buildLayout, then refresh.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class QQBindingVerifyView
        extends BaseFormView
        implements ActionListener, EventHandler {
    private Image2 captcha;
    private EditableItem titleView;
    private InputField2 verifyInput;
    private LabelItem captchaView;
    private InputField2 hintLabel;
    private String qqNumber;
    /**
     * Hold the latest account and image, taken from the event that opened the view or from a later
     * verify-again event.
     */
    private byte[] imageBytes;
    /**
     * True while a refetch of the image is outstanding; it is reset at the end of handleEvent,
     * except on that method's early returns.
     */
    private boolean pending = false;

    public QQBindingVerifyView(String qqNumber, byte[] imageBytes) {
        super(StringTable.instance.qqBinding);
        setLayout(new Alignment(2));
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        this.qqNumber = qqNumber;
        this.imageBytes = imageBytes;
        captcha = Image2.decode(imageBytes, 0, imageBytes.length);
        showCaptcha(captcha);
        buildLayout();
        setDefaultCommand(Styles.bodyStyle);
        addCommand(Styles.captionStyle);
        EventCenter.registerHandler(429, this);
        EventCenter.registerHandler(430, this);
        EventCenter.registerHandler(428, this);
    }

    /**
     * Clears and rebuilds every child, so it can run repeatedly. captchaView must already be set,
     * because it receives the listener and is added to the row.
     */
    private void buildLayout() {
        removeAll();
        setLayout(new Alignment(2));
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        titleView = new EditableItem(2, 2);
        titleView.setText(StringTable.instance.verifyCodeIntroduction);
        titleView.setEditable(false);
        titleView.setSingleLine(false);
        titleView.setStyleName("Label");
        DeviceProfile.setMargins(titleView, 0, 0, 6, 6);
        add(titleView);
        verifyInput = new InputField2(1, 1, null);
        verifyInput.setColumns(20);
        verifyInput.setHint(StringTable.instance.pleaseInputVerifyCode);
        verifyInput.setMaxLength(4);
        add(verifyInput);
        ChatListView chat;
        // This row holds the captcha beside the hint, and its height is fixed at three lines of
        // emptyFont.
        DeviceProfile.setPaddings(chat = new ChatListView(new Alignment(1)), 0, 0, 0, 0);
        DeviceProfile.setMargins(chat, 0, 0, 6, 0);
        captchaView.setActionListener(this);
        chat.add(captchaView);
        hintLabel = new InputField2(2, 0, null);
        hintLabel.setStyleName("Label");
        hintLabel.setWidth(130);
        hintLabel.setText(StringTable.instance.getVerifyImg);
        hintLabel.setEditable(false);
        hintLabel.setSingleLine(false);
        DeviceProfile.setPaddings(hintLabel, 0, 0, 0, 0);
        DeviceProfile.setMargins(hintLabel, 5, 0, 0, 0);
        chat.add(hintLabel);
        chat.setHeight(Styles.emptyFont.getHeight() * 3);
        add(chat);
    }

    /**
     * Only creates and sizes the image item; the item becomes visible once buildLayout adds it.
     */
    private void showCaptcha(Image2 paramImage2) {
        captchaView = new LabelItem();
        captchaView.setText("Label");
        captchaView.setIcon(paramImage2);
        DeviceProfile.setPaddings(captchaView, 5, 5, 5, 5);
        DeviceProfile.setMargins(captchaView, 0, 0, 0, 0);
        captchaView.setHeight(50);
        captchaView.setWidth(110);
    }

    public final void onClick(ActionEvent event) {
        if (event.getCommand() == Styles.captionStyle) {
            if (!pending) {
                String verifyCode;
                // The code is trimmed and must be non-empty; without a verifyService the tap does
                // nothing.
                if (((verifyCode = verifyInput.getText().trim()) != null) && (verifyCode.length() != 0)) {
                    if (QQBindingInputView.verifyService != null) {
                        QQBindingInputView.verifyService.verifyQQPassword(verifyCode, qqNumber);
                        ViewManager.showProgressMessage(StringTable.instance.verifying);
                        LogWriter.info("QQBindingVerifyView", "do Verify");
                    }
                }
            }
        } else if ((event.getSource() == captchaView) &&
                (!pending) &&
                (QQBindingInputView.verifyService != null)) {
            // A tap on the image replaces it with a loading animation of the same size and redraws
            // the form, then requests a new image; pending takes the request's return value.
            captchaView = null;
            captchaView = new AnimatedIcon("/icon/loading.png", 12);
            DeviceProfile.setPaddings(captchaView, 5, 5, 5, 5);
            DeviceProfile.setMargins(captchaView, 0, 0, 0, 0);
            captchaView.setHeight(50);
            captchaView.setWidth(110);
            buildLayout();
            refresh();
            pending = QQBindingInputView.verifyService.refetchVerifyImage();
            LogWriter.info("QQBindingVerifyView", "getVerifyImging:" + pending);
        }
        super.onClick(event);
    }

    /**
     * Removes the same three handlers the constructor registers, so the ids must match.
     */
    public final void buildContent() {
        EventCenter.unregisterHandler(429, this);
        EventCenter.unregisterHandler(430, this);
        EventCenter.unregisterHandler(428, this);
    }

    public final void handleEvent(int eventType, Object data, Object source) {
        // Every event closes the progress dialog before dispatch.
        ViewManager.dismissProgress();
        switch (eventType) {
            case 428: {
                LogWriter.debug("QQBindingVerifyView", "EventRes.ON_NETSCENE_BINDQQ_ERR was thrown");
                // Each failure shows its own message and goes back one view when showWarning
                // returns true; a non-Integer payload uses the generic binding error.
                if (!(data instanceof Integer)) {
                    String message;
                    if (MessageForm.showWarning(message = StringTable.instance.bindingErr)) {
                        ViewManager.goBackOne();
                    }
                    return;
                }
                int errorCode;
                if ((errorCode = ((Integer) data).intValue()) == -12) {
                    String message;
                    if (MessageForm.showWarning(message = StringTable.instance.qqBindingErrQqBinded)) {
                        ViewManager.goBackOne();
                    }
                } else if (errorCode == -3) {
                    String message;
                    if (MessageForm.showWarning(message = StringTable.instance.qqBindingErrWrongPwd)) {
                        ViewManager.goBackOne();
                    }
                } else if (errorCode == -4) {
                    String message;
                    if (MessageForm.showWarning(message = StringTable.instance.qqBindingErrNoUser)) {
                        ViewManager.goBackOne();
                    }
                } else if (errorCode == -33) {
                    String message;
                    if (MessageForm.showWarning(message = StringTable.instance.qqBindingErrGetVerifyCodeTimeout)) {
                        ViewManager.goBackOne();
                    }
                } else if (errorCode == -32) {
                    String message;
                    if (MessageForm.showWarning(message = StringTable.instance.qqBindingErrVerifyCodeUnmatch)) {
                        ViewManager.goBackOne();
                    }
                } else {
                    String message;
                    if (MessageForm.showWarning(message = StringTable.instance.bindingErr)) {
                        ViewManager.goBackOne();
                    }
                }
                break;
            }
            case 430: {
                LogWriter.debug("QQBindingVerifyView", "EventRes.ON_NETSCENE_BINDQQ_NEEDVERIFY, verify again.");
                // Malformed data returns early and leaves pending as it was.
                if (!(data instanceof String) || !(source instanceof byte[])) {
                    return;
                }
                // The new account and image replace the old ones, and the form is rebuilt around
                // the fresh captcha.
                qqNumber = ((String) data);
                imageBytes = ((byte[]) source);
                captcha = Image2.decode(imageBytes, 0, imageBytes.length);
                showCaptcha(captcha);
                buildLayout();
                refresh();
                // The mismatch warning appears only when no refetch was pending, so an image
                // requested by a tap appears without a warning.
                if (!pending) {
                    String message;
                    MessageForm.showWarning(message = StringTable.instance.verifyCodeUnmatch);
                }
                break;
            }
            case 429: {
                // Success replaces three views with QQBindingMyQQView, ignoring nextScreen.
                ViewManager.replaceView(new QQBindingMyQQView(), 3);
            }
        }
        // Clears pending after errors, after success and after a handled new image, which
        // re-enables submits and taps.
        pending = false;
    }

    public final String getViewName() {
        return "QQBindingVerifyView";
    }
}
