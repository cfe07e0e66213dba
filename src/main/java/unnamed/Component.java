package unnamed;

/**
 * Base of every toolkit widget: bounds inside its parent, four styles (unselected, selected,
 * pressed, disabled) named by a style name (UIID) looked up in Localizer, a preferred size, focus,
 * and the key and pointer hooks that the form calls. Coordinates are relative to the parent;
 * paint(Graphics2) draws at getX(), getY() with the graphics translated to the parent's origin.
 */
public class Component implements Animation {

    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;
    public static final int CENTER = 4;

    private int x;
    private int y;
    private int width;
    private int height;
    private ChatListView parent;
    private String name;
    private String styleName;
    private ItemStyle style;
    private ItemStyle selectedStyle;
    private ItemStyle pressedStyle;
    private ItemStyle disabledStyle;
    private Dimension preferredSize;
    private boolean sizeDirty = true;
    private int preferredWidth = -1;
    private int preferredHeight = -1;
    private boolean focusable;
    private boolean focused;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean pressed;
    private boolean dragging;
    private boolean touchFeedback;
    private Component upItem;
    private Component downItem;

    public Component() {
        setStyleName("Component");
    }

    // ---- bounds ----

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Sets the width and fixes it as the preferred width, which layouts then keep. */
    public void setWidth(int width) {
        this.width = width;
        preferredWidth = width;
    }

    /** Sets the height and fixes it as the preferred height, which layouts then keep. */
    public void setHeight(int height) {
        this.height = height;
        preferredHeight = height;
    }

    /** Sets the current size only, as a layout or a list does when placing this component. */
    void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The current size (not the preferred one). */
    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public void setSize(Dimension size) {
        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    public int getBottom() {
        return y + height;
    }

    /** X on the screen. */
    public int getAbsoluteX() {
        int ax = x;
        for (Component p = parent; p != null; p = p.parent) {
            ax += p.x - p.getScrollX();
        }
        return ax;
    }

    /** Y on the screen. */
    public int getAbsoluteY() {
        int ay = y;
        for (Component p = parent; p != null; p = p.parent) {
            ay += p.y - p.getScrollY();
        }
        return ay;
    }

    /** Horizontal scroll of the children of a container; 0 for other components. */
    int getScrollX() {
        return 0;
    }

    /** Vertical scroll of the children of a container; 0 for other components. */
    int getScrollY() {
        return 0;
    }

    /** Finds this component on the screen, for a popup placed beside it. */
    public Scroller getScroller() {
        return new Scroller(this);
    }

    /** True when the screen point lies inside this component. */
    public boolean contains(int px, int py) {
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        return visible && px >= ax && py >= ay && px < ax + width && py < ay + height;
    }

    // ---- preferred size ----

    /** Size this component asks for; getPreferredSize is called when the size is dirty. */
    private Dimension preferred() {
        if (sizeDirty || preferredSize == null) {
            preferredSize = getPreferredSize();
            sizeDirty = false;
        }
        int w = preferredWidth >= 0 ? preferredWidth : preferredSize.getWidth();
        int h = preferredHeight >= 0 ? preferredHeight : preferredSize.getHeight();
        return new Dimension(w, h);
    }

    public int getPreferredWidth() {
        return preferred().getWidth();
    }

    public int getPreferredHeight() {
        return preferred().getHeight();
    }

    /** Fixes the preferred width whatever the content asks. */
    public void setPreferredWidth(int width) {
        preferredWidth = width;
    }

    /** Fixes the preferred height whatever the content asks. */
    public void setPreferredHeight(int height) {
        preferredHeight = height;
    }

    /** Works out the preferred size from the content; subclasses override. */
    protected Dimension getPreferredSize() {
        ItemStyle s = getStyle();
        return new Dimension(s.getPadding(LEFT) + s.getPadding(RIGHT),
                s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    /** Marks the preferred size for computing again. */
    public void setSizeDirty(boolean dirty) {
        sizeDirty = dirty;
    }

    // ---- styles ----

    /** The style name (UIID) under which the theme gives this component its styles. */
    public void setStyleName(String name) {
        styleName = name;
        Localizer ui = Localizer.getInstance();
        style = ui.getStyle(name, "");
        selectedStyle = ui.getStyle(name, "sel#");
        pressedStyle = ui.getStyle(name, "press#");
        disabledStyle = ui.getStyle(name, "dis#");
        sizeDirty = true;
    }

    public String getStyleName() {
        return styleName;
    }

    /** The unselected (normal) style. */
    public ItemStyle getStyle() {
        return style;
    }

    public ItemStyle getSelectedStyle() {
        return selectedStyle;
    }

    public ItemStyle getPressedStyle() {
        return pressedStyle;
    }

    public ItemStyle getDisabledStyle() {
        return disabledStyle;
    }

    public void setStyle(ItemStyle style) {
        this.style = style;
        sizeDirty = true;
    }

    public void setSelectedStyle(ItemStyle style) {
        selectedStyle = style;
    }

    public void setPressedStyle(ItemStyle style) {
        pressedStyle = style;
    }

    public void setDisabledStyle(ItemStyle style) {
        disabledStyle = style;
    }

    /** The style of the current state: disabled, pressed, selected (focused) or normal. */
    public ItemStyle getCurrentStyle() {
        if (!isEnabled()) {
            return disabledStyle;
        }
        if (pressed) {
            return pressedStyle;
        }
        if (focused && CacheManager.getInstance().isHighlighted(this)) {
            return selectedStyle;
        }
        return style;
    }

    // ---- tree ----

    public ChatListView getParent() {
        return parent;
    }

    void setParent(ChatListView parent) {
        this.parent = parent;
    }

    /** The form this component is in, or null. */
    public PickerBase getParentPicker() {
        Component c = this;
        while (c != null && !(c instanceof PickerBase)) {
            c = c.parent;
        }
        return (PickerBase) c;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // ---- state ----

    public boolean isFocusable() {
        return focusable && enabled && visible;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean hasFocus() {
        return focused;
    }

    /** Called by the form when focus arrives (true) or leaves (false). */
    public void setFocus(boolean focus) {
        if (focus == focused) {
            return;
        }
        focused = focus;
        if (focus) {
            onEnter();
        } else {
            onExit();
            onFocusLost();
        }
        repaint();
    }

    /** The component the up key moves focus to from here (null: the one above). */
    public void setUpItem(Component c) {
        upItem = c;
    }

    public Component getUpItem() {
        return upItem;
    }

    /** The component the down key moves focus to from here (null: the one below). */
    public void setDownItem(Component c) {
        downItem = c;
    }

    public Component getDownItem() {
        return downItem;
    }

    /** Works out the size again and paints the component anew. */
    public void refresh() {
        setSizeDirty(true);
        if (parent != null) {
            parent.invalidate();
        }
        repaint();
    }

    /** Asks the form to move its focus here. */
    public void requestFocus() {
        PickerBase form = getParentPicker();
        if (form != null) {
            form.setFocus(this);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    boolean isPressed() {
        return pressed;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    // ---- painting ----

    /** Asks for this component to be painted again. */
    public void repaint() {
        CacheManager.getInstance().repaint(this);
    }

    /** Draws the content; subclasses override. */
    protected void paint(Graphics2 g) {
    }

    /** Draws the background of the current style: border, image or colour. */
    protected void paintBackground(Graphics2 g) {
        ItemStyle s = getCurrentStyle();
        if (s == null) {
            return;
        }
        Border border = s.getBorder();
        if (border != null) {
            border.paint(g, x, y, width, height, s.getBgColor(), s.getBgTransparency());
        } else if (s.getBgImage() != null) {
            g.drawImage(s.getBgImage().scale(width, height), x, y);
        } else if (s.getBgTransparency() > 0) {
            g.setColor(s.getBgColor());
            g.fillRect(x, y, width, height, (byte) s.getBgTransparency());
        }
    }

    /** Paints background and content, clipped to the bounds. */
    public void paintComponent(Graphics2 g) {
        if (!visible || width <= 0 || height <= 0) {
            return;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, width, height);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            paintBackground(g);
            ItemStyle s = getCurrentStyle();
            if (s != null) {
                g.setFont(s.getFont());
                g.setColor(s.getColor());
            }
            g.setAlpha(255);
            paint(g);
        }
        g.restoreClip(cx, cy, cw, ch);
    }

    /** The width inside the left and right padding. */
    public int getContentWidth() {
        return getWidth() - getStyle().getPadding(LEFT) - getStyle().getPadding(RIGHT);
    }

    /** Shows the component checked or not; toggles keep the state and call this to repaint. */
    public void setChecked(boolean checked) {
        repaint();
    }

    /** Advances an animation; true when the component must be painted again. */
    public boolean hasAction() {
        return false;
    }

    /** Called when the component's look changes (icons, state images). */
    void refreshVisual() {
    }

    // ---- events ----

    /** Focus arrived. */
    void onEnter() {
    }

    /** Focus left. */
    void onExit() {
    }

    /** Called after focus left; subclasses override. */
    void onFocusLost() {
    }

    /** Reads the styles of the style name from the theme again. */
    public void reloadSettings() {
        setStyleName(styleName);
    }

    /** A description of the state, for logs. */
    protected String describe() {
        return getClass().getName() + "[x=" + x + ", y=" + y + ", width=" + width + ", height=" + height
                + ", name=" + name + "]";
    }

    public String toString() {
        return describe();
    }

    /** X of the content, inside the left padding. */
    public int getContentX() {
        return x + getStyle().getPadding(LEFT);
    }

    /** Called after the parent container has placed this component; subclasses override. */
    protected void onLayout() {
    }

    /** Y of the content, inside the top padding. */
    public int getContentY() {
        return y + getStyle().getPadding(TOP);
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onKeyRepeated(int keyCode) {
    }

    /** The pointer went down on this component (screen coordinates). */
    public void onPointerDown(int x, int y) {
        pressed = true;
        if (touchFeedback) {
            CacheManager.getInstance().vibrate(20);
        }
        repaint();
    }

    /** Whether a pointer press is felt (a short vibration). */
    public void setTouchFeedback(boolean feedback) {
        touchFeedback = feedback;
    }

    /** Whether the pointer is being dragged over this component. */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Forgets a pointer press, as when the pointer moved away. */
    public void resetPointer() {
        pressed = false;
        dragging = false;
        repaint();
    }

    /** The press ended (key or pointer): the component is no longer drawn pressed. */
    public void onRelease() {
        pressed = false;
        repaint();
    }

    /** The pointer moved while down on this component. */
    public void onPointerMove(int x, int y) {
    }

    /** The pointer came up after going down on this component. */
    public void onPointerUp(int x, int y) {
        pressed = false;
        repaint();
    }

    /** Called when the component is added to a shown form. */
    protected void onAttach() {
    }

    /** Called when the component leaves its form. */
    protected void onReset() {
    }
}
