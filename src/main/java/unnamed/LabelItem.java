/*
 * A focusable, button-styled label whose state moves between UNRELEASED, RELEASED_LINK and
 * RELEASED_BUTTON as focus, key and pointer events arrive. The image it shows is picked from that
 * state. press is where action events go out: first to the registered ActionListeners, then, with
 * a Button model attached and the event unconsumed, to the parent picker's dispatchCommand.
 * Drawing and sizing are delegated to the renderer from Localizer. Animated state images are
 * registered with the parent picker so that hasAction can advance them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class LabelItem extends Container
{

    /**
     * Values of state; updateActiveState and pressIfActive use the literals 0, 1 and 2 for these
     * same constants.
     */
    private static final int RELEASED_LINK = 0;
    private static final int RELEASED_BUTTON = 1;
    private static final int UNRELEASED = 2;

    /**
     * Image shown in RELEASED_BUTTON state; getActiveAction falls back to the icon when it is
     * null.
     */
    private Image2 action;
    /**
     * Image shown in RELEASED_LINK state while highlighted; falls back to the icon when null.
     */
    private Image2 altAction;
    /**
     * When set, replaces every other image while the item is disabled.
     */
    private Image2 focusAction;
    /**
     * Optional; when present it supplies text and icons, listens to this item's events and becomes
     * their source.
     */
    private Button model;
    private int state = UNRELEASED;

    private ListenerList listeners = new ListenerList();
    /**
     * Reference point for the 10-pixel move threshold; -1 until setPosition records a pointer
     * position.
     */
    private int lastY = -1;
    private int lastX = -1;

    public LabelItem() {
        this("");
    }

    public LabelItem(String text) {
        this(text, null);
    }

    public LabelItem(Button model2) {
        // model2 must implement ActionListener, because it is cast and registered before model is
        // assigned.
        this(model2.getLabel(), model2.getIcon());
        setActionListener((ActionListener) model2);
        model = model2;
        reset();
        setAction(model.getPressedIcon());
    }

    /** Set the default values for the component */
    private void reset() {
        // Clears all three state images; setAction runs last, so its refresh and repaint see all
        // of them null.
        setAltAction((Image2) null);
        focusAction = null;
        setSizeDirty(true);
        refreshVisual();
        repaint();
        setAction((Image2) null);
    }

    /**
     * Changes the model of this item and updates the text and icons from it.
     * The old model stops receiving action events.
     *
     * @param newModel new model to be associated with this component
     */
    public final void setModel(Button newModel) {
        // Unregisters the old model so that it stops receiving events; the new model is added only
        // at the end.
        if (model != null) {
            removeListener(model);
        }
        model = newModel;
        setText(model.getLabel());
        setIcon(model.getIcon());
        reset();
        setAction(model.getPressedIcon());
        setActionListener((ActionListener) model);
    }

    public LabelItem(Image2 action) {
        this("", action);
    }

    public LabelItem(String text, Image2 action) {
        super(text);
        setStyleName("Button");
        setFocusable(true);
        setIcon(action);
        // The icon, action and altAction start as the same image, so every state shows it until
        // one is changed.
        this.action = action;
        this.altAction = action;
        // Touch feedback is enabled only when CacheManager reports device type 3.
        if (CacheManager.getInstance().getDeviceType() == 3)
        {
            setTouchFeedback(true);
        }
    }

    final void onEnter() {
        super.onEnter();
        // Entering keeps an already activated item in RELEASED_BUTTON; otherwise the item becomes
        // RELEASED_LINK.
        if (state != RELEASED_BUTTON) {
            state = RELEASED_LINK;
        }
    }

    final void onExit() {
        super.onExit();
        state = UNRELEASED;
    }

    public final int getState() {
        return state;
    }

    public final Image2 getAction() {
        return action;
    }

    public final Image2 getAltAction() {
        return altAction;
    }

    public final void setAltAction(Image2 action) {
        altAction = action;
        setSizeDirty(true);
        refreshVisual();
        repaint();
    }

    public final void setAction(Image2 act) {
        action = act;
        setSizeDirty(true);
        refreshVisual();
        repaint();
    }

    final void refreshVisual() {
        super.refreshVisual();
        // Registers only when some state image is animated and a parent picker exists, so other
        // items get no animation callbacks.
        if (action != null && action.isAnimated() || (altAction != null && altAction
                .isAnimated()) || (focusAction != null && focusAction.isAnimated())) {
            PickerBase picker = getParentPicker();
            if (picker != null) {
                picker.registerAnimation((Animation) this);
            }
        }
    }

    public final void setActionListener(ActionListener al) {
        listeners.addListener(al);
    }

    public final void removeListener(ActionListener al) {
        listeners.removeListener(al);
    }

    /**
     * Returns the image for the current state. A disabled item uses focusAction
     * when set; in RELEASED_LINK state altAction is used while highlighted, in
     * RELEASED_BUTTON state action is used, otherwise the plain icon.
     */
    public final Image2 getActiveAction() {
        // The disabled state overrides every other state, but only when focusAction is set.
        if (!isEnabled() && focusAction != null) {
            return focusAction;
        }
        switch (state) {
            case RELEASED_LINK:
                if (CacheManager.getInstance().isHighlighted(this)) {
                    Image2 result = altAction;
                    if (result == null) {
                        result = getIcon();
                    }
                    return result;
                }
                return getIcon();
            case RELEASED_BUTTON:
                Image2 result = action;
                if (result == null) {
                    result = getIcon();
                }
                return result;
            default:
                return getIcon();
        }
    }

    /** Puts the component into the RELEASED_BUTTON state */
    public final void activate() {
        // Reached from a FIRE key release, onFireKey and setPosition; the next press moves the
        // state back to RELEASED_LINK.
        state = RELEASED_BUTTON;
        repaint();
    }

    /** Perfoms press on the LabelItem without a pointer position */
    public final void pressDefault() {
        press(-1, -1);
    }

    /**
     * Performs a click: an action event is sent to the listeners and, when a
     * model is set and the event was not consumed, to the parent picker.
     */
    public void press(int x, int y) {
        // Set before the superclass release and the events, so getState already returns
        // RELEASED_LINK inside listeners.
        state = RELEASED_LINK;
        super.onRelease();
        if (model != null) {
            // With a model, the model is the event source and the listeners run first; only an
            // event none of them consumed is passed on to the parent picker.
            ActionEvent action = new ActionEvent(model, this, x, y);
            listeners.fireEvent(action);
            if (!action.isConsumed()) {
                PickerBase picker = getParentPicker();
                if (picker != null) {
                    picker.dispatchCommand(model, action);
                }
            }
        }
        else {
            // Without a model the item itself is the source, and nothing is dispatched to the
            // picker.
            listeners.fireEvent(new ActionEvent(this, x, y));
        }
        CacheManager mgr = CacheManager.getInstance();
        if (mgr.isSoundEnabled()) {
            mgr.playSound("press");
        }
        repaint();
    }

    public void onKeyReleased(int keyCode) {
        // A FIRE release only activates, because the click already happened in onKeyPressed; one
        // key stroke therefore clicks on the way down and ends in RELEASED_BUTTON.
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (action == Canvas.FIRE) {
            activate();
        }
    }

    public final void onKeyPressed(int keyCode) {
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (action == Canvas.FIRE) {
            press(-1, -1);
        }
    }

    public final void onKeyRepeated(int keyCode) {
        // DO NOTHING
    }

    protected final void onFireKey() {
        // Activating before pressing leaves the state at RELEASED_LINK once the click is done.
        activate();
        press(-1, -1);
    }

    protected final boolean isSelectable() {
        return true;
    }

    public final void onPointerDragged(int[] xPositions, int[] yPositions) {
        resetPointer();
    }

    public final void onPointerReleased(int[] xPositions, int[] yPositions) {
        resetPointer();
    }

    /**
     * Records the pointer position, focuses the item and activates it; a later pressIfActive
     * clicks only if no large move has changed the state since.
     */
    public void onPointerDown(int x, int y) {
        lastX = x;
        lastY = y;
        requestFocus();
        setDragging(false);
        activate();
    }

    public void onPointerUp(int x, int y) {
        // 1 is RELEASED_BUTTON; any state change after activation cancels the click.
        if (state == 1) {
            press(x, y);
        }
    }

    protected final void updateActiveState() {
        if (CacheManager.getInstance().isHighlighted(this)) {
            state = 0;
        } else {
            state = 2;
        }
        repaint();
    }

    /** Updates the state only once the pointer has moved more than 10 pixels. */
    public void onPointerMove(int x, int y) {
        // A move counts only when it leaves the ±10-pixel box around the last recorded point. From
        // lastX 100, x 105 is ignored, while x 111 updates lastX and re-evaluates the state.
        if (x > lastX + 10 || x < lastX - 10 || y > lastY + 10 || y < lastY - 10)
        {
            lastX = x;
            lastY = y;
            if (CacheManager.getInstance().isHighlighted(this)) {
                if (state != RELEASED_LINK) {
                    state = RELEASED_LINK;
                    repaint();
                }
            } else {
                // Moving off the item drops it to UNRELEASED, so pressIfActive will no longer
                // click.
                state = UNRELEASED;
                repaint();
            }
        }
        super.onPointerMove(x, y);
    }

    /**
     * Paints the component through the current renderer
     */
    public void paint(Graphics2 g) {
        Localizer.getInstance().getRenderer().drawButton(g, this);
    }

    protected Dimension getPreferredSize()  {
        return Localizer.getInstance().getRenderer().getButtonSize(this);
    }

    /**
     * Obtains and returns the border style used for rendering of the component
     */
    protected final Border getBorder() {
        return getCurrentStyle().getBorder();
    }

    final boolean isActivated() {
        if (state == RELEASED_BUTTON) {
            return true;
        }
        return false;
    }

    public final Button getModel() {
        return model;
    }

    public boolean isSelected() {
        throw new RuntimeException();
    }

    public final void setFontSize(int newFontSize) {
        super.setFontSize(newFontSize);
        // Keeps the pressed style's font the same size as the normal style, so the text does not
        // change size while pressed.
        getPressedStyle().setFontSize(newFontSize);
    }

    public final boolean isReadOnly() {
        return false;
    }

    /**
     * Advances the image of the current state when it is animated; returns true
     * if that image or the superclass changed.
     */
    public boolean hasAction() {
        boolean result = super.hasAction();
        // Mirrors getActiveAction: a disabled item with focusAction animates only that image.
        // Otherwise only the current state's image animates, and UNRELEASED animates none.
        if (isEnabled() || focusAction == null) {
            switch (state) {
                case RELEASED_LINK:
                    // animate() is called only on a non-null animated image; a true result wins,
                    // otherwise the superclass result is returned.
                    return (altAction != null && altAction.isAnimated() && altAction
                            .animate() ? true : result);
                case RELEASED_BUTTON:
                    return (action != null && action.isAnimated() && action
                            .animate() ? true : result);
            }
        }
        else {
            return (focusAction.isAnimated() && focusAction
                    .animate() ? true : result);
        }
        return result;
    }

    public boolean isToggle() {
        return false;
    }

    public final void deactivate() {
        state = UNRELEASED;
        repaint();
    }
}
