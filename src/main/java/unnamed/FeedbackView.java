/*
 * Collects feedback text and sends it, showing a loading dialog until the outcome comes back as an
 * event. onClick checks and disables the input before SendFeedbackScene sends the text.
 * handleEvent reacts to event 446 (success toast) and 447 (failure warning), both registered in
 * the constructor and unregistered in buildContent.
 */
package unnamed;

public final class FeedbackView extends BaseFormView implements
                                                     ActionListener, EventHandler {

    private static final String VIEW_NAME = "FeedbackView";
    private InputField2 inputField = new InputField2(5, 0, null);
    private LoadingScreen progressDialog;

    public FeedbackView() {
        super(StringTable.instance.feedback);
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        EventCenter.registerHandler(446, this);
        EventCenter.registerHandler(447, this);
        add(inputField);
        addCommand(Styles.captionStyle);
        setBackCommand(Styles.bodyStyle);
    }

    public final void onClick(ActionEvent e) {
        if (e.getCommand() == Styles.captionStyle) {
            String text = inputField.getText();
            // Empty or null text shows a warning and returns without calling super.onClick.
            if (text == null || text.equals("")) {
                MessageForm.showWarning(StringTable.instance.nullFeedbackErr);
                return;
            }
            // The input stays disabled until a failure event enables it again; on success the
            // field is cleared and resetScreen runs instead.
            inputField.setEnabled(false);
            inputField.getEditor().setEnabled(false);

            progressDialog = new LoadingScreen(
                StringTable.instance.loadingText, null);
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            progressDialog.show();

            // sending feedback
            SendFeedbackScene feedbackSender = new SendFeedbackScene();
            feedbackSender.sendFeedback(text);
        }
        super.onClick(e);
    }
    
    public final void handleEvent(int type, Object param1, Object param2) {
        switch (type) {
            case 446: {
                // The null check covers an event arriving when no send was started from this view.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MessageToast.showBottomToast(StringTable.instance.feedbackSuccess,
                        false);
                inputField.setText("");
                resetScreen();
                break;
            }
            case 447: {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MessageForm.showWarning(StringTable.instance.feedbackFailedErr);
                inputField.getEditor().setEnabled(true);
                inputField.setEnabled(true);
                setFocus(inputField);
                break;
            }
        }
    }

    public final void onShow(int state) {
        super.onShow(state);
        // The back command is set again on every show unless the input field holds focus.
        if (getFocusedComponent() != inputField) {
            setBackCommand(Styles.bodyStyle);
        }
    }

    /**
     * Unregistering both types ends event delivery to this view; until then the handlers stay
     * registered.
     */
    public final void buildContent() {
        EventCenter.unregisterHandler(446, this);
        EventCenter.unregisterHandler(447, this);
    }
    
    public final String getViewName() {
        return VIEW_NAME;
    }
}
