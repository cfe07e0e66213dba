/*
 * Abstract base for the app's form screens, giving each one a shared command bar, a tip overlay,
 * lifecycle hooks and back handling. A single static TabBar is moved into whichever view calls
 * showCommandMenu, added at "North" while a session is active and at "South" otherwise. showTip
 * and showTimedTip set tipVisible and tipText, which paint draws over the form, and showTimedTip
 * also schedules a TipHider that clears the flag 3000 ms later. hideNotify and showNotify report
 * screen lock and unlock to PlatformManager and then call the onPause and onResume hooks. The back
 * command runs through onClick, resetScreen and onBack, which pops the ViewManager stack or sends
 * the app to the background.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public abstract class BaseFormView extends PickerBase implements ActionListener {

    protected ActionListener parentListener;
    String title;
    /**
     * Set by markDirty and cleared again by markTouched.
     */
    protected boolean dirty = false;
    /**
     * Time of the last markTouched call, in epoch milliseconds; isRecentlyTouched measures its 500
     * ms window from here.
     */
    private long lastTouchTime = 0;

    /**
     * Read by paint; hideTip clears it, and so does clearTipFlag when the timed TipHider runs.
     */
    private boolean tipVisible;
    private String tipText;
    /**
     * True between startDrag and stopDrag.
     */
    public boolean active = false;
    /**
     * One bar for all views, created by the static initializer, so it has a single parent at a
     * time and showCommandMenu must detach it before re-adding it.
     */
    private static TabBar commandMenu;

    /**
     * When false, onClick ignores the back command instead of calling resetScreen.
     */
    protected boolean autoShowMenu = true;

    public static TabBar getCommandMenu() {
        return commandMenu;
    }

    /**
     * A null title is stored as "", and the view registers itself as its own command listener so
     * its commands reach onClick.
     */
    public BaseFormView(String title) {
        super(title);
        if (title != null) {
            this.title = title;
        } else {
            this.title = "";
        }
        this.addCommandListener((ActionListener)this);
    }

    public final void setTitle(String title) {
        super.setTitle(title);
    }

    public final void closeOnLeave() {
        // Phones without a touch panel get Styles.bodyStyle as the back command, which onClick
        // turns into resetScreen.
        if (!DeviceProfile.hasTouchPanel()) {
            this.setBackCommand(Styles.bodyStyle);
        }
    }

    public final void showCommandMenu() {
        ChatListView bottomView = BaseFormView.commandMenu.getParent();
        // Already attached here: re-adding would be pointless, so nothing changes.
        if (bottomView == this) {
            return;
        }
        if (bottomView != null) {
            bottomView.remove(BaseFormView.commandMenu);
        }
        DeviceProfile.resetBounds(BaseFormView.commandMenu);
        // With a session active, the view, its title label and its body are reset and the title
        // and body heights set to 0 before the bar goes on top.
        if (PlatformState.sessionActive) {
            BaseFormView view = this;
            if (PlatformState.sessionActive) {
                DeviceProfile.resetBounds((Component)view);
                DeviceProfile.resetBounds(view.getTitleLabel());
                view.getTitleLabel().setPreferredHeight(0);
                DeviceProfile.resetBounds((Component)view.getBody());
                view.getBody().setPreferredHeight(0);
            }
            this.add("North", (Component)BaseFormView.commandMenu);
        } else {
            this.add("South", (Component)BaseFormView.commandMenu);
        }
    }

    public final void hideCommandMenu() {
        if (BaseFormView.commandMenu == null) {
            return;
        }
        this.remove((Component)BaseFormView.commandMenu);
    }

    /**
     * Only the back command (Styles.bodyStyle) is handled here.
     */
    public void onClick(ActionEvent event) {
        if (event.getCommand() == Styles.bodyStyle && this.autoShowMenu) {
            this.resetScreen();
        }
    }

    /** The screen came back (state counts the times it was shown); calls onShow(). */
    public void onShow(int state) {
        onShow();
    }

    /** Puts this view on the screen (ViewManager calls it when the view comes to the top); views override and call it. */
    public void onShow() {
        show();
    }

    public void markDirty(int reason) {
        this.dirty = true;
    }

    /**
     * Clears dirty and stamps the time; for example, touched at 1000 ms, isRecentlyTouched is true
     * at 1400 and false at 1500 (500 is not below 500).
     */
    public final void markTouched() {
        this.dirty = false;
        this.lastTouchTime = System.currentTimeMillis();
    }

    public final void commitAll() {
        this.commitEdits(true);
    }

    /**
     * Commits a pending edit in the focused EditableItem by clearing its edited flag and setting
     * its text back to itself, then repaints; flag adds a 200 ms pause.
     */
    public final void commitEdits(boolean flag) {
        Component focusedItem = this.getFocusedComponent();
        if (focusedItem instanceof EditableItem) {
            EditableItem editableItem = (EditableItem)focusedItem;
            if (editableItem.getEditState().isEdited()) {
                String text = editableItem.getText();
                editableItem.getEditState().setEdited(false);
                editableItem.setText(text);
                editableItem.repaint();
                if (flag) {
                    try {
                        Thread.sleep(200L);
                    }
                    catch (InterruptedException ex) {
                        LogWriter.debug("BaseFormView", (Exception)ex);
                    }
                }
            }
        }
        // A second pass repeats the commit with an unconditional 200 ms pause; it acts only if the
        // edit state still reads as edited after the first pass.
        if (focusedItem instanceof EditableItem) {
            EditableItem editableArea = (EditableItem)focusedItem;
            if (editableArea.getEditState().isEdited()) {
                String text = editableArea.getText();
                editableArea.getEditState().setEdited(false);
                editableArea.setText(text);
                editableArea.repaint();
                try {
                    Thread.sleep(200L);
                }
                catch (InterruptedException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    public void resetScreen() {
        onBack();
    }

    /**
     * The back command's own handler: views that do more than go back one view override it. From
     * the only view left (the introduction, on the touch phone's back) the app goes to the
     * background rather than leave an empty screen.
     */
    public void onBack() {
        if (ViewManager.getViewCount() > 1) {
            ViewManager.goBackOne();
        } else {
            PlatformManager.gotoBackground();
        }
    }

    public static boolean showWarningDialog(String text) {
        return MessageForm.showWarning(text);
    }

    /**
     * Null or empty text is ignored; otherwise the text is cut to 210 px in the small font and a
     * TipHider is scheduled under id 23 to run after 3000 ms.
     */
    public final void showTimedTip(String s) {
        if (s == null || s.equals("")) {
            return;
        }
        this.tipVisible = true;
        this.tipText = DeviceProfile.ellipsize(s, 210, Styles.smallFont);
        TaskScheduler.reschedule(23, new TipHider(this), 3000L);
        this.repaint();
    }

    /**
     * Unlike showTimedTip, no timer is set: the tip stays until hideTip runs.
     */
    public final void showTip(String s) {
        this.tipText = DeviceProfile.ellipsize(s, 210, Styles.smallFont);
        this.tipVisible = true;
        this.repaint();
    }

    public final void hideTip() {
        this.tipVisible = false;
        this.repaint();
    }

    public static boolean showNotice(final String s) {
        return MessageToast.showBottomToast(s, false);
    }

    /**
     * The tip band is drawn after the form and icon at alpha 220, and alpha is restored to 255 so
     * later painting is opaque.
     */
    public void paint(Graphics2 g) {
        super.paint(g);
        paintIcon(g);
        if (this.tipVisible) {
            if (this.tipText == null) {
                return;
            }
            int y;
            g.setAlpha(220);
            g.setColor(3752264);
            // Band and text placement follow session state: active and pending puts a 25 px band
            // at y 42 with text at 45, active alone at 27 with text at 30, otherwise a 30 px band
            // at 0 with text at 8.
            if (PlatformState.sessionActive) {
                if (PlatformState.sessionPending) {
                    g.fillRect(0, 42, DeviceProfile.screenWidth, 25);
                } else {
                    g.fillRect(0, 27, DeviceProfile.screenWidth, 25);
                }
            } else {
                g.fillRect(0, 0, DeviceProfile.screenWidth, 30);
            }
            g.setColor(16777215);
            g.setFont(Styles.smallFont);
            if (PlatformState.sessionActive) {
                if (PlatformState.sessionPending) {
                    y = 45;
                } else {
                    y = 30;
                }
            } else {
                y = 8;
            }
            g.drawString(this.tipText, 10, y);
            g.setAlpha(255);
        }
    }

    /**
     * Skipped on compact devices; draws the focused EditableItem's image flush with the item's
     * right edge, just above its top, e.g. item at x 10, y 50, width 200 with a 16x16 image puts
     * the icon at (194, 34).
     */
    protected void paintIcon(Graphics2 g) {
        if (DeviceProfile.isCompact()) {
            return;
        }
        Component focusedComponent = this.getFocusedComponent();
        if (focusedComponent instanceof EditableItem) {
            EditableItem item = (EditableItem)focusedComponent;
            if (item == null) {
                return;
            }
            Image2 image = item.getImage();
            if (image == null) {
                return;
            }
            int iconX = item.getX() + item.getWidth() - image.getWidth();
            int iconY = item.getY() - image.getHeight();
            g.drawImage(image, iconX, iconY);
        }
    }

    /**
     * Reports the screen as locked to PlatformManager before the onPause hook runs.
     */
    protected void hideNotify() {
        super.hideNotify();
        LogWriter.debug("BaseFormView", "################### hideNotify: " + this.getViewName());
        PlatformManager.onScreenLock();
        this.onPause();
    }

    /** Called when the view goes out of sight; views override. */
    protected void onPause() {
    }

    /** Called when the view comes into sight again; views override. */
    protected void onResume() {
    }

    /**
     * Reports the unlock, clears the TimeFormatter cache and repaints before the onResume hook
     * runs.
     */
    protected void showNotify() {
        super.showNotify();
        LogWriter.debug("BaseFormView", "################### showNotify: " + this.getViewName());
        PlatformManager.onScreenUnlock();
        TimeFormatter.clearCache();
        this.repaint();
        this.onResume();
    }

    /**
     * On large screens, focus landing on an EditableItem triggers a repaint so paintIcon draws its
     * icon.
     */
    public void onFocusChanged(Component component) {
        if (!DeviceProfile.isLargeScreen()) {
            return;
        }
        if (component instanceof EditableItem) {
            this.repaint();
        }
    }

    public abstract void buildContent();

    public abstract String getViewName();

    /**
     * The hook runs before active is set, and in stopDrag before it is cleared.
     */
    public final void startDrag() {
        this.onDragStart();
        this.active = true;
    }

    public final void stopDrag() {
        this.onDragEnd();
        this.active = false;
    }

    public void onDragStart() {
    }

    /** Back on top of the stack (stopDrag); unless a view overrides this, it resumes (onResume). */
    public void onDragEnd() {
        this.onResume();
    }

    public void onIdle() {
    }

    /**
     * True for under 500 ms after the last markTouched.
     */
    public final boolean isRecentlyTouched() {
        if (System.currentTimeMillis() - this.lastTouchTime < 500L) {
            return true;
        }
        return false;
    }

    static {
        // The shared bar exists before any view is built.
        BaseFormView.commandMenu = new TabBar();
    }

    /** The command set of a main tab on a phone with keys: back runs the view's onBack. */
    protected final void addDefaultCommands() {
        setBackCommand(Styles.bodyStyle);
    }

    /**
     * The icon is loaded only when a path is given and the device is compact; otherwise the Button
     * carries only its label.
     */
    protected static Button createCommand(final String label, final String largeScreenIcon) {
        if (largeScreenIcon != null && DeviceProfile.isCompact()) {
            return new Button(label, DeviceProfile.loadImage(largeScreenIcon));
        }
        return new Button(label);
    }

    /**
     * Returns true for the test phone named by s or when the DeviceChecker device check passes;
     * otherwise shows the phoneWarning text and returns false.
     */
    public final boolean tryShowTip(String s) {
        final DeviceChecker deviceChecker = new DeviceChecker();
        if (deviceChecker.isTestPhone(s)) {
            return true;
        }
        if (!deviceChecker.isNokiaDevice()) {
            MessageForm.showWarning(StringTable.instance.phoneWarning);
            return false;
        }
        return true;
    }

    /**
     * Lets TipHider hide the tip without repainting; b is not read and the result is always false.
     */
    static boolean clearTipFlag(final BaseFormView baseFormView, final boolean b) {
        baseFormView.tipVisible = false;
        return false;
    }
}
