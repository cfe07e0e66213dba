/*
 * Editable field that tells its listener when text changes while it has focus. It saves and clears
 * its text when shown, and restores the saved text when hidden.
 */
package unnamed;

/**
 * Defines an input field in a form.
 */
public final class InputField extends EditableItem {

    private InputListener listener;
    private String pendingText = "";

    public InputField(int type, InputListener listener) {
        super(2, 2);
        this.listener = listener;
    }

    protected void onShow() {
        pendingText = getText();
        setTextQuiet("");
        super.onShow();
    }

    protected void onHide() {
        // pendingText is null after a restore, so a second hide without a show in between leaves
        // the text alone.
        if (pendingText != null) {
            setTextQuiet(pendingText);
            pendingText = null;
        }
        super.onHide();
    }

    public void onChange(Platform platform, int i) {
        super.onChange(platform, i);
        if (hasFocus() && listener != null) {
            listener.onInputChanged(this);
        }
    }

    public void setText(String s) {
        super.setText(s);
        // Read-only fields take new text without notifying the listener.
        if (hasFocus() && listener != null && !isReadOnly()) {
            listener.onInputChanged(this);
        }
    }

    private HintText hint = null;

    public int getPreferredHeight() {
        return Math.max(super.getPreferredHeight(), 33);
    }

    public int getPreferredWidth() {
        // Only tall devices enforce the 145-pixel minimum width.
        if (DeviceProfile.isTall()) {
            return Math.max(super.getPreferredWidth(), 145);
        } else {
            return super.getPreferredWidth();
        }
    }
}
