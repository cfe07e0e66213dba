/*
 * Single-button alert with an optional warning icon and centred, wrapped message lines. showAlert
 * and showWarning pick this form on compact devices and otherwise hand off to ConfirmDialog or the
 * base Dialog. confirm commits pending edits in the top view, places the form vertically by line
 * count or in the LoadingScreen box, shows it and returns true. onClick dismisses the form when
 * its OK button is pressed.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class MessageForm extends Dialog implements ActionListener {

    // ---- Instance fields ----
    private Container warningIcon;
    private Container[] messageLines;
    private LabelItem okButton;
    private boolean warning;
    /**
     * Wrapped line count, capped at 6; confirm raises the form half a line per line.
     */
    private int lineCount;

    private MessageForm(String title, String content, String okLabel, boolean showWarning) {
        super("");
        // The title bar first takes the top view's title, then is collapsed when no title is
        // passed or relabelled with the passed one.
        if (ViewManager.getTopView() != null && ViewManager.getTopView().title != null) {
            this.setTitle(ViewManager.getTopView().title);
        } else {
            this.setTitle(StringTable.instance.defaultTitle);
        }
        if (title == null || title.equals("")) {
            this.getTitleLabel().setPreferredHeight(0);
            this.getTitleLabel().setPreferredWidth(0);
        } else {
            this.getTitleLabel().setText(title);
        }
        this.setLayout(new Alignment(2));
        this.warning = showWarning;
        if (this.warning) {
            // The warning icon goes above the text with 4 px padding in both styles.
            this.warningIcon = new Container(DeviceProfile.loadImage("/icon/warning.png"));
            this.warningIcon.getStyle().setPadding(4);
            this.warningIcon.getSelectedStyle().setPadding(4);
            DeviceProfile.setMargins(this.warningIcon, 8, 0, 0, 0);
            this.add(this.warningIcon);
        }
        ChatListView messageList = new ChatListView();
        if (content != null && !content.equals("")) {
            // Same wrap as ConfirmDialog: wrap to screenWidth - 90, centre within screenWidth -
            // 64; each label is also given the text width plus 5.
            String[] bubbleLines = DeviceProfile.wrapLines(content, DeviceProfile.screenWidth - 50 - 40, Styles.emptyFont);
            this.lineCount = bubbleLines.length;
            this.messageLines = new Container[this.lineCount];
            for (int i = 0; i < this.lineCount; i++) {
                this.messageLines[i] = new Container(" ");
                if (i < bubbleLines.length && bubbleLines[i] != null) {
                    this.messageLines[i].getStyle().setFont(Styles.emptyFont);
                    int maxWidth = DeviceProfile.screenWidth - 24 - 40;
                    int contentWidth = DeviceProfile.measureText(bubbleLines[i], Styles.emptyFont);
                    int offset = (maxWidth - contentWidth) / 2;
                    if (offset < 0) {
                        offset = 0;
                    }
                    DeviceProfile.setPaddings(this.messageLines[i], 0, 0, 0, 0);
                    DeviceProfile.setMargins(this.messageLines[i], 0, 0, offset, 0);
                    this.messageLines[i].setText(bubbleLines[i]);
                    this.messageLines[i].setPreferredWidth(contentWidth + 5);
                }
                messageList.add((Component)this.messageLines[i]);
            }
        } else {
            this.lineCount = 0;
        }
        // Past 6 lines the list scrolls at a height of 6 lines.
        if (this.lineCount > 6) {
            this.lineCount = 6;
            messageList.setScrollable(true);
            messageList.setPreferredHeight(Styles.emptyFont.getHeight() * 6);
        }
        DeviceProfile.setMargins(messageList, 10, 0, 0, 0);
        this.add((Component)messageList);
        // An empty label falls back to commOk.
        if (StringUtil.isEmpty(okLabel)) {
            this.okButton = new LabelItem(StringTable.instance.commOk);
        } else {
            this.okButton = new LabelItem(okLabel);
        }
        DeviceProfile.setMargins(this.okButton, 25, 0, 0, 0);
        this.okButton.setActionListener(this);
        this.add((Component)this.okButton);
    }

    private boolean confirm() {
        int baseY;
        if (ViewManager.getTopView() != null) {
            ViewManager.getTopView().commitAll();
        }
        int halfLineHeight = Styles.emptyFont.getHeight() / 2;
        // Start at screenHeight / 2 - 118 with the icon, - 88 without, raised half a line per
        // line, floor 20: height 320, icon, 3 lines of a 20 px font gives 160 - 118 - 30 = 12, so
        // 20.
        if (this.warning) {
            baseY = (DeviceProfile.screenHeight / 2) - 118;
        } else {
            baseY = (DeviceProfile.screenHeight / 2) - 88;
        }
        int y = baseY - (this.lineCount * halfLineHeight);
        if (y < 20) {
            y = 20;
        }
        // Devices neither large nor wide use that y; the rest use the LoadingScreen box shifted 10
        // px, 50 on wide screens, 0 with the title hidden.
        if (!DeviceProfile.isLargeScreen() && !DeviceProfile.isWideScreen()) {
            this.showAt(y, y, 20, 20, false, true);
            return true;
        }
        int xoffset = 10;
        if (DeviceProfile.isWideScreen()) {
            xoffset = 50;
        }
        if (this.getScreen().isTitleHidden()) {
            xoffset = 0;
        }
        this.showAt(LoadingScreen.offsetX, LoadingScreen.offsetY + xoffset, LoadingScreen.boxWidth, LoadingScreen.boxHeight, false, true);
        return true;
    }

    public static boolean showAlert(String text) {
        String contentText = StringUtil.isEmpty(null) ? "" : null;
        // Null or empty text is shown as "".
        if (StringUtil.isEmpty(text)) {
            text = "";
        }
        String okLabel = StringUtil.isEmpty(null) ? StringTable.instance.commOk : null;
        // Compact devices get this form without the icon, large or wide screens a ConfirmDialog
        // with an empty cancel label, others the base Dialog with no cancel label.
        if (DeviceProfile.isCompact()) {
            return new MessageForm(contentText, text, okLabel, false).confirm();
        } else if (DeviceProfile.isLargeScreen() || DeviceProfile.isWideScreen()) {
            return new ConfirmDialog(contentText, text).withCommands(okLabel, "").confirm();
        } else {
            return Dialog.showDialog(contentText, text, okLabel, null);
        }
    }

    public static boolean showWarning(String text) {
        String contentText = StringUtil.isEmpty(null) ? "" : null;
        if (StringUtil.isEmpty(text)) {
            text = "";
        }
        String okLabel = StringUtil.isEmpty(null) ? StringTable.instance.commOk : null;
        // Compact devices get this form with the warning icon; others a centred ConfirmDialog with
        // no cancel label.
        if (DeviceProfile.isCompact()) {
            return new MessageForm(contentText, text, okLabel, true).confirm();
        } else {
            return ConfirmDialog.showDialog(contentText, text, StringTable.instance.commOk, null, 4);
        }
    }

    public final void onClick(ActionEvent event) {
        Object source = event.getSource();
        if (source == this.okButton) {
            this.dismiss();
        }
    }
}
