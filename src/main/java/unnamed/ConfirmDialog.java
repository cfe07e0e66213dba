/*
 * Modal OK/cancel dialog that wraps its content into line labels in a scrolling list and reports
 * whether OK was chosen. On compact devices the constructor adds two on-screen LabelItem buttons;
 * showDialog positions the dialog with showAt and then reads confirmed, which onClick sets. On
 * other devices withCommands replaces the buttons with the okCommand and cancelCommand soft
 * commands, and confirm compares the command showAt returns with okCommand. The static helpers
 * build the dialog, apply line alignment and labels, and pick one of these paths.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class ConfirmDialog extends Dialog implements ActionListener {

    /**
     * The title argument, shown as the first body label when non-empty; the real dialog title is
     * borrowed from the top view.
     */
    private String text;
    private Container textLabel;
    private String[] lines;
    private Container[] lineLabels;
    private LabelItem okButton;
    private LabelItem cancelButton;
    /**
     * Number of wrapped content lines, capped at 8 in the constructor; showDialog raises the
     * dialog half a line per line.
     */
    private int lineCount;
    /**
     * Set by onClick; showDialog returns it on compact devices.
     */
    private boolean confirmed = false;
    /**
     * Identity matters: confirm and onClick compare against these exact objects.
     */
    private Button okCommand = new Button("");
    private Button cancelCommand = new Button("");

    public ConfirmDialog(String title, String content) {
        super("");
        this.text = title;
        // The title bar shows the top view's title, or the default title, and is then collapsed to
        // zero size.
        if (ViewManager.getTopView() != null && ViewManager.getTopView().title != null) {
            this.setTitle(ViewManager.getTopView().title);
        } else {
            this.setTitle(StringTable.instance.defaultTitle);
        }
        this.getTitleLabel().setPreferredHeight(0);
        this.getTitleLabel().setPreferredWidth(0);
        this.setLayout(new Alignment(2));
        if (this.text != null && !this.text.equals("")) {
            this.textLabel = new Container(this.text);
            DeviceProfile.resetBounds(this.textLabel);
            this.add(this.textLabel);
        }
        ChatListView messageList = new ChatListView();
        if (content != null && !content.equals("")) {
            // Content wraps to screenWidth - 90 px but is centred in screenWidth - 64: on a 240 px
            // screen a 100 px line gets an offset of (176 - 100) / 2 = 38.
            this.lines = DeviceProfile.wrapLines(content, DeviceProfile.screenWidth - 50 - 40, Styles.emptyFont);
            this.lineCount = this.lines.length;
            this.lineLabels = new Container[this.lineCount];
            for (int i = 0; i < this.lineCount; ++i) {
                // Each slot starts as " ", so a null wrapped line still takes a row.
                this.lineLabels[i] = new Container(" ");
                if (i < this.lines.length && this.lines[i] != null) {
                    this.lineLabels[i].getStyle().setFont(Styles.emptyFont);
                    int maxWidth = DeviceProfile.screenWidth - 24 - 40;
                    int contentWidth = DeviceProfile.measureText(this.lines[i], Styles.emptyFont);
                    int offset = (maxWidth - contentWidth) / 2;
                    if (offset < 0) {
                        offset = 0;
                    }
                    DeviceProfile.setPaddings(this.lineLabels[i], 0, 0, 0, 0);
                    DeviceProfile.setMargins(this.lineLabels[i], 0, 0, offset, 0);
                    this.lineLabels[i].setText(this.lines[i]);
                }
                messageList.add((Component)this.lineLabels[i]);
            }
        } else {
            this.lineCount = 0;
        }
        DeviceProfile.setMargins(messageList, 25, 0, 0, 0);
        this.add((Component)messageList);
        // Past 8 lines the list height is fixed at 8 line heights (shift by 3 multiplies by 8),
        // e.g. 160 px for a 20 px font, and the list scrolls.
        if (this.lineCount > 8) {
            this.lineCount = 8;
            messageList.setPreferredHeight(Styles.emptyFont.getHeight() << 3);
        }
        messageList.setScrollable(true);
        ChatListView buttonRow = new ChatListView();
        buttonRow.setLayout(new Alignment(1));
        DeviceProfile.setMargins(buttonRow, 30, 0, 0, 0);
        this.okButton = new LabelItem();
        this.setOkLabel(StringTable.instance.commOk);
        this.okButton.setActionListener(this);
        this.cancelButton = new LabelItem();
        this.cancelButton.setStyleName("Button_Grey");
        this.setCancelLabel(StringTable.instance.cancel);
        this.cancelButton.setActionListener(this);
        // Only compact devices get on-screen buttons; the others rely on withCommands.
        if (DeviceProfile.isCompact()) {
            buttonRow.add((Component)this.okButton);
            buttonRow.add((Component)this.cancelButton);
        }
        this.add((Component)buttonRow);
    }

    /**
     * Recomputes each line's offset within screenWidth - 64: 1 gives a fixed 6 px, 4 centres, 3
     * right-aligns leaving 6 px, anything else 0; e.g. width 176 and a 100 px line with 3 gives
     * 70. Negative offsets become 0.
     */
    private ConfirmDialog alignLines(int alignment) {
        for (int i = 0; this.lines != null && i < this.lines.length; ++i) {
            if (this.lines[i] != null) {
                if (this.lineLabels[i] != null) {
                    int maxWidth = DeviceProfile.screenWidth - 24 - 40;
                    int contentWidth = DeviceProfile.measureText(this.lines[i], Styles.emptyFont);
                    int offset;
                    if (alignment == 1) {
                        offset = 6;
                    } else if (alignment == 4) {
                        offset = (maxWidth - contentWidth) / 2;
                    } else if (alignment == 3) {
                        offset = maxWidth - contentWidth - 6;
                    } else {
                        offset = 0;
                    }
                    if (offset < 0) {
                        offset = 0;
                    }
                    DeviceProfile.setPaddings(this.lineLabels[i], 0, 0, 0, 0);
                    DeviceProfile.setMargins(this.lineLabels[i], 0, 0, offset, 0);
                    this.lineLabels[i].setText(this.lines[i]);
                }
            }
        }
        return this;
    }

    /**
     * An empty label falls back to commOk, and equal side paddings centre the text in 76 px: a 40
     * px label gets 38 - 20 = 18 on each side, and labels over 76 px get 0.
     */
    private ConfirmDialog setOkLabel(String text) {
        if (text == null || text.length() == 0) {
            text = StringTable.instance.commOk;
        }
        this.okButton.setText(text);
        int width = 76;
        int textWidth = DeviceProfile.measureText(text, Styles.emptyFont);
        int offset = (width / 2) - (textWidth / 2);
        if (offset < 0) {
            offset = 0;
        }
        DeviceProfile.setPaddings(this.okButton, 10, 10, offset, offset);
        DeviceProfile.setMargins(this.okButton, 0, 0, 6, 0);
        return this;
    }

    private ConfirmDialog setCancelLabel(String text) {
        if (text == null || text.length() == 0) {
            text = StringTable.instance.cancel;
        }
        this.cancelButton.setText(text);
        int width = 76;
        int textWidth = DeviceProfile.measureText(text, Styles.emptyFont);
        int offset = (width / 2) - (textWidth / 2);
        if (offset < 0) {
            offset = 0;
        }
        DeviceProfile.setPaddings(this.cancelButton, 10, 10, offset, offset);
        DeviceProfile.setMargins(this.cancelButton, 0, 0, 10, 0);
        return this;
    }

    /**
     * Non-compact path: shows the dialog in the LoadingScreen box, shifted down 10 px, 50 on wide
     * screens, or 0 when the title is hidden and a component has focus.
     */
    public final boolean confirm() {
        Styles.emptyFont.getHeight();
        int baseHeight;
        if (this.text != null && !this.text.equals("")) {
            baseHeight = DeviceProfile.screenHeight;
        } else {
            baseHeight = DeviceProfile.screenHeight;
        }
        int xoffset = 10;
        if (DeviceProfile.isWideScreen()) {
            xoffset = 50;
        }
        if (this.getScreen().isTitleHidden() && this.getFocusedComponent() != null) {
            xoffset = 0;
        }
        final Button showAt = this.showAt(LoadingScreen.offsetX, LoadingScreen.offsetY + xoffset, LoadingScreen.boxWidth, LoadingScreen.boxHeight, false, true);
        return showAt == this.okCommand;
    }

    /**
     * Removes the on-screen buttons if present and uses the soft commands instead; cancel becomes
     * the back command, so the back key counts as cancel.
     */
    public final ConfirmDialog withCommands(String text1, String text2) {
        if (this.contains(this.okButton)) {
            this.remove((Component)this.okButton);
        }
        if (this.contains(this.cancelButton)) {
            this.remove((Component)this.cancelButton);
        }
        this.okCommand.setLabel(text1);
        this.cancelCommand.setLabel(text2);
        this.addCommand(this.okCommand);
        this.setBackCommand(this.cancelCommand);
        return this;
    }

    /**
     * Devices neither large nor wide go through showDialog with alignment 1; the rest use the base
     * Dialog.showDialog.
     */
    public static boolean showSimpleDialog(String title, String content, int alignment) {
        if (!DeviceProfile.isLargeScreen() && !DeviceProfile.isWideScreen()) {
            return showDialog(title, content, StringTable.instance.commOk, StringTable.instance.cancel, 1);
        }
        new Dialog();
        return Dialog.showDialog(title, content, StringTable.instance.commOk, StringTable.instance.cancel);
    }

    public static boolean showDialog(String title, String content, String okLabel, String cancelLabel, int alignment) {
        if (DeviceProfile.isCompact()) {
            // Compact path: the chained setters rely on each returning the same dialog.
            final ConfirmDialog dialog = new ConfirmDialog(title, content).alignLines(alignment).setOkLabel(okLabel).setCancelLabel(cancelLabel);
            if (ViewManager.getTopView() != null) {
                // Commits any pending edit in the top view before the dialog takes over.
                ViewManager.getTopView().commitAll();
            }
            final int height = Styles.emptyFont.getHeight();
            int y;
            // The y start is screenHeight / 2 - 103 with a title label or - 95 without, then
            // raised half a line per line, floor 10: height 320, a title, 4 lines of a 20 px font
            // gives 160 - 103 - 40 = 17.
            if (dialog.text != null && !dialog.text.equals("")) {
                y = DeviceProfile.screenHeight / 2 - 103;
            } else {
                y = DeviceProfile.screenHeight / 2 - 95;
            }
            y -= dialog.lineCount * (height / 2);
            if (y < 10) {
                y = 10;
            }
            int x;
            x = y;
            // Large and wide screens replace that with screenHeight / 2 - 135 at heights up to
            // 320, otherwise - 150, with a floor of 5.
            if (DeviceProfile.isLargeScreen() || DeviceProfile.isWideScreen()) {
                if (DeviceProfile.screenHeight <= 320) {
                    y = DeviceProfile.screenHeight / 2 - 135;
                } else {
                    y = DeviceProfile.screenHeight / 2 - 150;
                }
                x = y;
                if (y < 5) {
                    x = 5;
                    y = 5;
                }
            }
            dialog.showAt(x, y, 20, 20, false, true);
            return dialog.confirmed;
        } else {
            final ConfirmDialog dialog2 = new ConfirmDialog(title, content).alignLines(alignment);
            return dialog2.withCommands(okLabel, cancelLabel).confirm();
        }
    }

    public static boolean showOkCancel(String title, String content) {
        return showDialog(title, content, StringTable.instance.commOk, StringTable.instance.cancel, 4);
    }

    public static boolean showMessage(String text) {
        return showDialog("", text, StringTable.instance.commOk, StringTable.instance.cancel, 4);
    }

    /**
     * The on-screen buttons arrive as the event source and the soft commands as the command, so
     * both are checked before dismissing.
     */
    public final void onClick(ActionEvent event) {
        Object source = event.getSource();
        Button command = event.getCommand();
        if (source == this.okButton || command == this.okCommand) {
            this.confirmed = true;
            this.dismiss();
        } else if (source == this.cancelButton || command == this.cancelCommand) {
            this.confirmed = false;
            this.dismiss();
        }
    }
}
