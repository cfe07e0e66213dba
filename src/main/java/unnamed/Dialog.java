package unnamed;

/**
 * A dialog: a form drawn over the form below it, inset from the screen edges. showAt puts it on
 * the screen; a modal dialog handles events until it is dismissed and then returns the command
 * that closed it.
 */
public class Dialog extends PickerBase {

    private int top;
    private int bottom;
    private int left;
    private int right;
    private boolean showing;
    protected Button result;
    private PickerBase screen;
    private boolean cancelable;

    public Dialog() {
        this("");
    }

    public Dialog(String title) {
        super(title);
        setStyleName("Dialog");
        getTitleLabel().setStyleName("DialogTitle");
    }

    /** A dialog whose style name (when not empty) replaces "Dialog". */
    public Dialog(String title, String styleName) {
        this(title);
        if (styleName != null && styleName.length() > 0) {
            setStyleName(styleName);
        }
    }

    /** Shows a modal message with an OK (and a cancel) command. */
    public static void show(String title, String text, String okLabel, String cancelLabel) {
        showDialog(title, text, okLabel, cancelLabel);
    }

    /** Shows a modal message; true when the OK command closed it. */
    public static boolean showDialog(String title, String text, String okLabel, String cancelLabel) {
        Dialog dialog = new Dialog(title);
        dialog.setLayout(new Alignment(Alignment.Y_AXIS));
        Container label = new Container(text);
        label.setMultiline(true);
        dialog.add(label);
        Button ok = new Button(okLabel);
        dialog.addCommand(ok);
        if (cancelLabel != null) {
            dialog.setBackCommand(new Button(cancelLabel));
        }
        // Centred vertically at the height its content asks for.
        int height = CacheManager.getInstance().getHeight();
        int top = Math.max(10, (height - dialog.getPreferredHeight()) / 2);
        return dialog.showAt(top, top, 10, 10, true, true) == ok;
    }

    /** Shows the dialog modal, 40 px from the top and bottom, 10 px from the sides. */
    public void show() {
        showAt(40, 40, 10, 10, true, true);
    }

    /**
     * Shows the dialog inset top, bottom, left and right px from the screen edges. A modal one
     * returns the command that closed it (null when none did); a modeless one returns null at
     * once.
     */
    public Button showAt(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        CacheManager display = CacheManager.getInstance();
        if (!showing) {
            screen = display.getCurrentPicker();
        }
        showing = true;
        result = null;
        setLayoutDirty();
        display.setCurrent(this);
        if (modal) {
            display.runModal(this);
            return result;
        }
        return null;
    }

    /** Shows this dialog over the form that holds content. */
    public void setContent(ChatListView content) {
        PickerBase form = content.getParentPicker();
        if (form != null && !showing) {
            screen = form;
        }
    }

    /** The form under this dialog. */
    public PickerBase getScreen() {
        return screen != null ? screen : CacheManager.getInstance().getCurrentPicker();
    }

    boolean isShowing() {
        return showing;
    }

    /** Takes the dialog off the screen, ending a modal show. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        CacheManager.getInstance().dispose(this);
    }

    /** Runs a command through its listeners, then actionCommand. */
    public void dispatchCommand(Button cmd, ActionEvent event) {
        super.dispatchCommand(cmd, event);
        actionCommand(cmd);
    }

    /** A command that ran closes the dialog and becomes the result of a modal show. */
    protected void actionCommand(Button cmd) {
        result = cmd;
        dismiss();
    }

    /** Whether a pointer press outside the dialog dismisses it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void pointerPressed(int x, int y) {
        if (cancelable && !contains(x, y)) {
            dismiss();
            return;
        }
        super.pointerPressed(x, y);
    }

    /** Dismisses the dialog ms milliseconds from now. */
    public void setTimeout(long ms) {
        final java.util.Timer timer = new java.util.Timer();
        timer.schedule(new java.util.TimerTask() {
            public void run() {
                timer.cancel();
                CacheManager.getInstance().postRunnable(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        }, ms);
    }

    void layoutForm(int width, int height) {
        int w = Math.max(0, width - left - right);
        int h = Math.max(0, height - top - bottom);
        if (getX() != left || getY() != top || getWidth() != w || getHeight() != h) {
            setLayoutDirty();
        }
        super.layoutForm(w, h);
        setX(left);
        setY(top);
    }
}
