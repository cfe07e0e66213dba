/*
 * A form screen that pages through a SmileyPanel grid, with up and down arrow buttons and a page
 * counter in a sub-list under the same root. refreshState keeps the arrows in step with the panel.
 * Each arrow shows its full icon or a dimmed copy at alpha 64, and takes or drops focus, depending
 * on whether a previous or next page exists. The counter shows the one-based page number. Arrow
 * clicks and direction keys move pages or the panel's cursor, and each move calls refreshState
 * again. Releasing key -5 activates the cell under the cursor and repaints.
 */
package unnamed;

public final class SmileyView extends BaseFormView implements ActionListener {
    private SmileyPanel smileyModel;
    private Image2 arrowUp;
    private Image2 arrowDown;
    private Image2 arrowUpDim;
    private Image2 arrowDownDim;
    private LabelItem upButton;
    private LabelItem downButton;
    private Container countText;
    private ChatListView root;

    public SmileyView() {
        super(StringTable.instance.smileyInputerTitle);
        this.smileyModel = new SmileyPanel();
        this.upButton = new LabelItem("");
        this.downButton = new LabelItem("");
        this.countText = new Container("");
        LogWriter.emptyHook2();
        final ItemStyle normalStyle = this.getStyle();
        final int background = -14935012;
        // The same background value goes on the normal, selected and title styles, so focus does
        // not change the backdrop.
        normalStyle.setBgColor(background);
        this.getSelectedStyle().setBgColor(background);
        this.getTitleLabel().getStyle().setBgColor(background);
        this.setLayout(new Alignment(2));
        this.root = new ChatListView();
        this.root.setLayout(new Alignment(2));
        this.root.add(this.smileyModel);
        final ChatListView chatListView;
        (chatListView = new ChatListView()).setLayout(new Alignment(1));
        chatListView.add(new Container(" "));
        this.arrowUp = DeviceProfile.loadImage("/icon/arrow2.png");
        DeviceProfile.setMargins(this.upButton, 0, 0, 36, 0);
        DeviceProfile.setPaddings(this.upButton, 0, 0, 0, 0);
        this.upButton.setStyleName("Label");
        this.upButton.setIcon(this.arrowUp);
        final Image2 image = DeviceProfile.loadImage("/icon/arrow2_focus.png");
        // The dimmed arrows are alpha-64 copies of the normal images, shown when that direction
        // has no page.
        this.arrowUpDim = this.arrowUp.withAlpha((byte) 64);
        this.upButton.setAction(image);
        this.upButton.setAltAction(image);
        chatListView.add(this.upButton);
        chatListView.add(this.countText);
        this.arrowDown = DeviceProfile.loadImage("/icon/arrow1.png");
        this.arrowDownDim = this.arrowDown.withAlpha((byte) 64);
        final Image2 image2 = DeviceProfile.loadImage("/icon/arrow1_focus.png");
        this.downButton.setIcon(this.arrowDown);
        this.downButton.setStyleName("Label");
        this.downButton.setAction(image2);
        this.downButton.setAltAction(image2);
        chatListView.add(this.downButton);
        this.root.add(chatListView);
        DeviceProfile.setMargins(this.countText, 0, 0, 24, 24);
        // This sets the initial icons, focus and counter before the listeners are attached.
        this.refreshState();
        this.upButton.setActionListener(this);
        this.downButton.setActionListener(this);
        this.setBackCommand(Styles.bodyStyle);
        this.add(this.root);
        // The parent's onShow is called directly, so the refresh just done is not repeated by this
        // class's onShow.
        super.onShow();
    }

    /**
     * Any item other than upButton is treated as the down arrow. Focus is given exactly when the
     * direction is available.
     */
    private void updateArrow(final LabelItem labelItem, final boolean b) {
        if (labelItem == this.upButton) {
            labelItem.setIcon(b ? this.arrowUp : this.arrowUpDim);
        } else {
            labelItem.setIcon(b ? this.arrowDown : this.arrowDownDim);
        }
        labelItem.setFocus(b);
    }

    private void refreshState() {
        this.updateArrow(this.upButton, this.smileyModel.hasPreviousPage());
        this.updateArrow(this.downButton, this.smileyModel.hasNextPage());
        // getCurrentPage is zero-based, so page 0 is shown as "1".
        this.countText.setText(StringUtil.format(StringTable.instance.smileyCurPageIndex, new Object[]{new StringBuffer().append(this.smileyModel.getCurrentPage() + 1).toString()}));
    }

    public final void onShow() {
        // Refreshing on each show keeps the arrows and counter matched to the panel when the
        // screen comes back into view.
        this.refreshState();
        super.onShow();
    }

    public final void onClick(final ActionEvent event) {
        // Only events without a command are handled here; events with a command, and clicks on
        // other sources, go to the parent.
        if (event.getCommand() == null) {
            final Object source;
            if ((source = event.getSource()) == this.upButton && this.smileyModel != null) {
                this.smileyModel.moveToPreviousPage();
                this.refreshState();
                // When going back leaves the up arrow without focus because the first page was
                // reached, touch devices move focus to the down arrow.
                if (DeviceProfile.hasTouchPanel() && !this.upButton.hasFocus()) {
                    this.setFocus(this.downButton);
                }
                return;
            }
            if (source == this.downButton && this.smileyModel != null) {
                this.smileyModel.moveToNextPage();
                this.refreshState();
                // When going forward leaves the down arrow without focus because the last page was
                // reached, focus moves to the up arrow on every device.
                if (!this.downButton.hasFocus()) {
                    this.setFocus(this.upButton);
                }
                return;
            }
        }
        super.onClick(event);
    }

    public final void keyPressed(final int keyCode) {
        // While the grid's cursor is hidden, keys -2 and -1 place it from the focused arrow: up
        // passes 0 and down passes 3. An arrow counts as focused when its current style is the
        // same object as its selected style. The key then goes to the parent as well.
        if (this.smileyModel != null && !this.smileyModel.isCursorVisible()) {
            if (keyCode == -2) {
                if (this.upButton.getStyle() == this.upButton.getSelectedStyle()) {
                    this.smileyModel.placeCursorLeft(0);
                } else if (this.downButton.getStyle() == this.downButton.getSelectedStyle()) {
                    this.smileyModel.placeCursorLeft(3);
                }
            } else if (keyCode == -1) {
                if (this.upButton.getStyle() == this.upButton.getSelectedStyle()) {
                    this.smileyModel.placeCursorRight(0);
                } else if (this.downButton.getStyle() == this.downButton.getSelectedStyle()) {
                    this.smileyModel.placeCursorRight(3);
                }
            }
            super.keyPressed(keyCode);
            return;
        }
        // While the cursor shows, -1 and -2 move it vertically and -4 and -3 horizontally. A
        // vertical move that fails passes the key to the parent. A horizontal move that fails
        // turns the page if one exists and swallows the key.
        if (this.smileyModel != null) {
            switch (keyCode) {
                case -1: {
                    if (this.smileyModel.moveCursor(0, -1)) {
                        this.dismissIfDone();
                        return;
                    }
                    break;
                }
                case -4: {
                    if (this.smileyModel.moveCursor(1, 0)) {
                        this.dismissIfDone();
                        return;
                    }
                    if (this.smileyModel.hasNextPage()) {
                        this.smileyModel.moveToNextPage();
                        this.refreshState();
                    }
                    return;
                }
                case -3: {
                    if (this.smileyModel.moveCursor(-1, 0)) {
                        this.dismissIfDone();
                        return;
                    }
                    if (this.smileyModel.hasPreviousPage()) {
                        this.smileyModel.moveToPreviousPage();
                        this.refreshState();
                    }
                    return;
                }
                case -2: {
                    if (this.smileyModel.moveCursor(0, 1)) {
                        this.dismissIfDone();
                        return;
                    }
                    break;
                }
            }
        }
        super.keyPressed(keyCode);
    }

    public final void keyReleased(final int keyCode) {
        LogWriter.emptyHook2();
        // Release keys are handled only while the cursor shows; otherwise they go straight to the
        // parent.
        if (this.smileyModel != null && this.smileyModel.isCursorVisible()) {
            switch (keyCode) {
                case -5: {
                    LogWriter.emptyHook2();
                    if (this.smileyModel.isCursorVisible()) {
                        this.smileyModel.activateCursorCell();
                        this.setTipVisible(true);
                        return;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            super.keyReleased(keyCode);
            return;
        }
        super.keyReleased(keyCode);
    }

    public final void onKeyIgnored(final int keyCode) {
    }

    /**
     * Runs after each successful cursor move. It repaints the panel, refreshes the arrows and
     * counter, marks the panel's size dirty, and gives the panel focus while its cursor shows;
     * nothing is dismissed.
     */
    private void dismissIfDone() {
        this.updateDisplay(this.smileyModel);
        this.updateCounter(this.smileyModel);
        this.updateLayout(this.smileyModel);
        this.updateFocus(this.smileyModel);
    }

    /** After a smiley was picked the view is painted again (or the tip band cleared). */
    private void setTipVisible(final boolean visible) {
        if (!visible) {
            this.hideTip();
        }
        this.repaint();
    }

    private void updateDisplay(final SmileyPanel panel) {
        panel.repaint();
    }

    private void updateCounter(final SmileyPanel panel) {
        this.refreshState();
    }

    private void updateLayout(final SmileyPanel panel) {
        panel.setSizeDirty(true);
    }

    /** The grid takes the focus while its cursor shows. */
    private void updateFocus(final SmileyPanel panel) {
        if (panel.isCursorVisible()) {
            this.setFocus(panel);
        }
    }

    public final void buildContent() {
    }

    public final String getViewName() {
        return "SmileyView";
    }
}
