package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A form: a screen with a title at the top, a scrolling content pane in the middle and its
 * commands on the soft keys at the bottom (left: the first command, right: the back command or
 * the second command; a view on a touch phone has back there). Components added to the form go
 * into the content pane. The form moves focus with the up and down keys, hands other keys to the
 * focused component, and sends pointer presses to the component under the pointer (or to the
 * soft key bar).
 */
public class PickerBase extends ChatListView {

    private Container titleLabel;
    private ChatListView contentPane;
    private ChatListView softBar;
    private Container leftSoft;
    private Container rightSoft;
    private Vector commands = new Vector();
    private Button backCommand;
    private Button defaultCommand;
    private Button menuCommand;
    private ListenerList commandListeners = new ListenerList();
    private Component focused;
    private Component pressedComponent;
    /** The component under the last press, before it was resolved to a focusable one. */
    private Component pressedAt;
    private Vector animations = new Vector();
    private boolean layoutDirty = true;
    private boolean traversable = true;
    private int lastDragY = -1;

    public PickerBase() {
        this((String) null);
    }

    public PickerBase(String title) {
        super.setLayout(new DefaultLayout());
        setStyleName("Form");
        titleLabel = new Container(title == null ? "" : title);
        titleLabel.setStyleName("Title");
        titleLabel.setAlignment(CENTER);
        contentPane = new ChatListView(new Alignment(Alignment.Y_AXIS));
        contentPane.setScrollable(true);
        softBar = new ChatListView(new GridLayout(1, 2));
        softBar.setStyleName("SoftButton");
        leftSoft = new Container("");
        leftSoft.setStyleName("SoftButton");
        rightSoft = new Container("");
        rightSoft.setStyleName("SoftButton");
        rightSoft.setAlignment(RIGHT);
        softBar.add(leftSoft);
        softBar.add(rightSoft);
        super.add("North", titleLabel);
        super.add("Center", contentPane);
        super.add("South", softBar);
    }

    /** A form whose content pane is content. */
    public PickerBase(ChatListView content) {
        this((String) null);
        super.remove(contentPane);
        contentPane = content;
        super.add("Center", contentPane);
    }

    // ---- title and content ----

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    /** True when the title takes no room. */
    public boolean isTitleHidden() {
        return titleLabel.getPreferredHeight() == 0;
    }

    /** Lays the form out again and paints it. */
    public void refresh() {
        setLayoutDirty();
        repaint();
    }

    /** Shows or hides the title bar; a hidden title takes no room. */
    public void setTitleVisible(boolean visible) {
        titleLabel.setVisible(visible);
        titleLabel.setPreferredHeight(visible ? -1 : 0);
        setLayoutDirty();
    }

    public Container getTitleLabel() {
        return titleLabel;
    }

    /** The content pane holding what is added to the form. */
    public ChatListView getContentPane() {
        return contentPane;
    }

    /** The soft key bar at the bottom. */
    public ChatListView getBody() {
        return softBar;
    }

    public void add(Component c) {
        contentPane.add(c);
    }

    public void add(String constraint, Component c) {
        contentPane.add(constraint, c);
    }

    public void insertItem(int index, Component c) {
        contentPane.insertItem(index, c);
    }

    /** Same as add(c): puts c into the content pane. */
    public void addComponent(Component c) {
        add(c);
    }

    /** Same as add(constraint, c); the constraint is a layout position such as "South". */
    public void addComponent(Object constraint, Component c) {
        add((String) constraint, c);
    }

    /** Same as remove(c). */
    public void removeComponent(Component c) {
        remove(c);
    }

    /** Moves focus to c (null: none); same as setFocus(c). */
    public void focusComponent(Component c) {
        setFocus(c);
    }

    public void remove(Component c) {
        contentPane.remove(c);
    }

    public void removeAll() {
        contentPane.removeAll();
    }

    public int size() {
        return contentPane.size();
    }

    public Component getItem(int index) {
        return contentPane.getItem(index);
    }

    public void setLayout(Layout layout) {
        contentPane.setLayout(layout);
    }

    public void setScrollable(boolean scrollable) {
        contentPane.setScrollable(scrollable);
    }

    // ---- commands ----

    /** Adds a command (shown first). */
    public void addCommand(Button cmd) {
        addCommandAt(cmd, 0);
    }

    public void addCommandAt(Button cmd, int index) {
        if (cmd == null || commands.contains(cmd)) {
            return;
        }
        commands.insertElementAt(cmd, Math.min(index, commands.size()));
        updateSoftKeys();
    }

    public void removeCommand(Button cmd) {
        commands.removeElement(cmd);
        if (cmd == backCommand) {
            backCommand = null;
        }
        updateSoftKeys();
    }

    public void removeAllCommands() {
        commands.removeAllElements();
        backCommand = null;
        updateSoftKeys();
    }

    /** The command of the back (right soft) key; it is also one of the commands. */
    public void setBackCommand(Button cmd) {
        if (backCommand != null) {
            commands.removeElement(backCommand);
        }
        backCommand = cmd;
        if (cmd != null && !commands.contains(cmd)) {
            commands.addElement(cmd);
        }
        updateSoftKeys();
    }

    public Button getBackCommand() {
        return backCommand;
    }

    /** The command run by the fire key when the focused component does not take it. */
    public void setDefaultCommand(Button cmd) {
        defaultCommand = cmd;
        addCommand(cmd);
    }

    public int getCommandCount() {
        return commands.size();
    }

    public Button getCommand(int index) {
        return (Button) commands.elementAt(index);
    }

    /** The listener told of every command of this form. */
    public void addCommandListener(ActionListener listener) {
        commandListeners.addListener(listener);
    }

    /** Makes listener the only one told of commands; null leaves none. */
    public void setActionListener(ActionListener listener) {
        commandListeners = new ListenerList();
        if (listener != null) {
            commandListeners.addListener(listener);
        }
    }

    public void removeCommandListener(ActionListener listener) {
        commandListeners.removeListener(listener);
    }

    /**
     * The back (right soft) key's command. A view on a touch phone without one, nor back among its
     * commands (a chat, whose right key sends), has the phone's own back there, which runs the back
     * command as the back key of a phone with keys does.
     */
    private Button back() {
        return backCommand == null && !commands.contains(Styles.bodyStyle) && this instanceof BaseFormView
                && DeviceProfile.hasTouchPanel() ? Styles.bodyStyle : backCommand;
    }

    /** The left soft key: the one command besides back, or the menu of several. */
    private Button leftCommand() {
        Button first = null;
        int count = 0;
        for (int i = 0; i < commands.size(); i++) {
            if (commands.elementAt(i) != back()) {
                if (first == null) {
                    first = (Button) commands.elementAt(i);
                }
                count++;
            }
        }
        if (count > (back() != null ? 1 : 2)) {
            if (menuCommand == null) {
                menuCommand = new Button(Localizer.getInstance().localize("menu", "Options"));
            }
            return menuCommand;
        }
        return first;
    }

    /** Lists the commands besides back in a dialog; the one chosen runs on this form. */
    private void showMenu() {
        final Dialog menu = new Dialog(menuCommand.getLabel());
        menu.setLayout(new Alignment(Alignment.Y_AXIS));
        for (int i = 0; i < commands.size(); i++) {
            final Button cmd = (Button) commands.elementAt(i);
            if (cmd == back()) {
                continue;
            }
            LabelItem item = new LabelItem(cmd.getLabel());
            item.setActionListener(new ActionListener() {
                public void onClick(ActionEvent e) {
                    menu.dismiss();
                    dispatchCommand(cmd, new ActionEvent(cmd, e.getSource(), e.getX(), e.getY()));
                }
            });
            menu.add(item);
        }
        menu.setBackCommand(new Button(Localizer.getInstance().localize("cancel", "Cancel")));
        int height = CacheManager.getInstance().getHeight();
        menu.showAt(Math.max(10, height - menu.getPreferredHeight() - 30), 30, 10, 10, true, false);
    }

    private Button rightCommand() {
        if (back() != null) {
            return back();
        }
        Button left = leftCommand();
        for (int i = 0; i < commands.size(); i++) {
            if (commands.elementAt(i) != left) {
                return (Button) commands.elementAt(i);
            }
        }
        return null;
    }

    private void updateSoftKeys() {
        Button left = leftCommand();
        Button right = rightCommand();
        leftSoft.setText(left == null ? "" : left.getLabel());
        rightSoft.setText(right == null ? "" : right.getLabel());
        setLayoutDirty();
        repaint();
    }

    /** Shows or hides the soft key bar; the soft keys work either way. */
    public void setShowSoftKeys(boolean show) {
        softBar.setVisible(show);
        softBar.setPreferredHeight(show ? -1 : 0);
        setLayoutDirty();
    }

    /** Runs a command: the command itself, then the form's command listeners. */
    public void dispatchCommand(Button cmd, ActionEvent event) {
        cmd.onClick(event);
        if (!event.isConsumed()) {
            commandListeners.fireEvent(event);
        }
    }

    private void runCommand(Button cmd) {
        if (cmd != null && cmd == menuCommand) {
            showMenu();
        } else if (cmd != null) {
            dispatchCommand(cmd, new ActionEvent(cmd));
        }
    }

    // ---- focus ----

    public Component getFocusedComponent() {
        // a lead stands for its container (a message row for its header)
        if (focused != null && focused.getParent() != null && focused.getParent().getLeadComponent() == focused) {
            return focused.getParent();
        }
        return focused;
    }

    /** Moves focus to c (null: none). */
    public void setFocus(Component c) {
        if (c == focused) {
            return;
        }
        Component old = focused;
        focused = c;
        if (old != null) {
            old.setFocus(false);
            onFocusLost(old);
        }
        if (c != null) {
            c.setFocus(true);
            ChatListView list = c.getParent();
            while (list != null && list != contentPane && !list.isScrollable()) {
                list = list.getParent();
            }
            // a focus inside a scrolling list (a chat's messages) scrolls that list
            (list != null && list != contentPane ? list : contentPane).scrollToItem(c);
        }
        onFocusChanged(c);
        repaint();
    }

    /** Whether focus moves on from the last component to the first (and back). */
    public void setTraversable(boolean traversable) {
        this.traversable = traversable;
    }

    /** Called after the focus moved to c; subclasses override. */
    public void onFocusChanged(Component c) {
    }

    private Vector focusables() {
        Vector v = new Vector();
        contentPane.collectFocusable(v);
        return v;
    }

    /** Up or down was pressed (dir -1 or 1): moves the focus; forms override to watch it. */
    public void onSelectionChanged(int dir) {
        moveFocus(dir);
    }

    private void moveFocus(int step) {
        // A list moves its own selection first; past its ends the focus moves on.
        if (focused instanceof ListView && ((ListView) focused).moveSelection(step)
                || focused instanceof ChoiceItem && ((ChoiceItem) focused).moveSelection(step)) {
            return;
        }
        Component link = focused == null ? null : step < 0 ? focused.getUpItem() : focused.getDownItem();
        if (link != null) {
            setFocus(link);
            return;
        }
        Vector v = focusables();
        if (v.isEmpty()) {
            contentPane.setScrollOffset(contentPane.getScrollOffset() + step * 20);
            return;
        }
        int i = focused == null ? -1 : v.indexOf(focused);
        int next = i + step;
        if (i < 0) {
            next = step > 0 ? 0 : v.size() - 1;
        }
        if (next < 0 || next >= v.size()) {
            // At an end: scroll on while the content goes on, then wrap round if traversable.
            int before = contentPane.getScrollOffset();
            contentPane.setScrollOffset(before + step * 20);
            if (contentPane.getScrollOffset() != before || !traversable) {
                return;
            }
            next = (next + v.size()) % v.size();
        }
        setFocus((Component) v.elementAt(next));
    }

    /** Called when c left the form; drops the focus from it. */
    void onRemoved(Component c) {
        if (focused != null && (focused == c || (c instanceof ChatListView && ((ChatListView) c).contains(focused)))) {
            focused = null;
        }
    }

    // ---- showing ----

    /** Puts this form on the screen. */
    public void show() {
        updateSoftKeys();
        CacheManager.getInstance().setCurrent(this);
    }

    /** Called when the canvas comes back on the screen with this form. */
    protected void showNotify() {
    }

    /** Called once the form is on the screen and its first focus is set; forms override. */
    protected void onShowCompleted() {
    }

    /** Called as the form is put on the screen: on a key phone the first focusable gets focus. */
    void onShown() {
        if (focused == null) {
            Vector v = focusables();
            if (!v.isEmpty() && CacheManager.getInstance().getDeviceType() != 3) {
                setFocus((Component) v.elementAt(0));
            }
        }
        onShowCompleted();
    }

    /** Called when the canvas leaves the screen with this form on it. */
    protected void hideNotify() {
    }

    public void registerAnimation(Animation a) {
        if (!animations.contains(a)) {
            animations.addElement(a);
        }
    }

    public void unregisterAnimation(Animation a) {
        animations.removeElement(a);
    }

    /** Advances the animations; true when something must be painted again. */
    boolean animate() {
        boolean changed = false;
        for (int i = 0; i < animations.size(); i++) {
            changed |= ((Animation) animations.elementAt(i)).hasAction();
        }
        return changed;
    }

    void setLayoutDirty() {
        layoutDirty = true;
    }

    /** Sizes the form to the screen and lays it out when needed. */
    void layoutForm(int width, int height) {
        if (layoutDirty || getWidth() != width || getHeight() != height) {
            boolean resized = getWidth() > 0 && (getWidth() != width || getHeight() != height);
            layoutDirty = false;
            setX(0);
            setY(0);
            resize(width, height);
            layout();
            onLayout(width, height);
            if (resized) {
                onSizeChanged(width, height);
            }
        }
    }

    /** Called when the screen size changed under the form (e.g. the phone was turned). */
    protected void onSizeChanged(int width, int height) {
    }

    /** Called after the form was laid out at width x height; views override. */
    protected void onLayout(int width, int height) {
    }

    /** Called when c lost the focus to another component; views override. */
    public void onFocusLost(Component c) {
    }

    /** Called when another form takes this form's place on the screen; views override. */
    protected void onDetach() {
    }

    /** Called when this form is put on the screen (state: how it came); views override. */
    public void onActivated(int state) {
    }

    // ---- input ----

    public void keyPressed(int keyCode) {
        if (keyCode == CacheManager.SOFT_LEFT) {
            runCommand(leftCommand());
            return;
        }
        if (keyCode == CacheManager.SOFT_RIGHT) {
            runCommand(rightCommand());
            return;
        }
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            onSelectionChanged(action == Canvas.UP ? -1 : 1);
            return;
        }
        if (focused != null) {
            focused.onKeyPressed(keyCode);
        } else if (action == Canvas.FIRE) {
            runCommand(defaultCommand);
        }
    }

    public void keyReleased(int keyCode) {
        if (keyCode != CacheManager.SOFT_LEFT && keyCode != CacheManager.SOFT_RIGHT) {
            (focused != null ? focused : this).onKeyReleased(keyCode);
        }
    }

    public void keyRepeated(int keyCode) {
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            onSelectionChanged(action == Canvas.UP ? -1 : 1);
        } else if (focused != null) {
            focused.onKeyRepeated(keyCode);
        }
    }

    public void pointerPressed(int x, int y) {
        lastDragY = y;
        if (softBar.contains(x, y)) {
            pressedComponent = null;
            runCommand(x < softBar.getAbsoluteX() + softBar.getWidth() / 2 ? leftCommand() : rightCommand());
            return;
        }
        Component c = componentAt(x, y);
        pressedAt = c;
        if (c instanceof ChatListView && ((ChatListView) c).getLeadComponent() != null) {
            c = ((ChatListView) c).getLeadComponent();
        }
        while (c != null && !c.isFocusable() && c.getParent() != null && c.getParent() != this) {
            c = c.getParent();
        }
        if (c == null || c == contentPane) {
            c = this; // empty space: a form that draws itself (the introduction) takes the press
        }
        pressedComponent = c;
        if (c != null) {
            if (c.isFocusable()) {
                setFocus(c);
            }
            c.onPointerDown(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (pressedComponent != null) {
            pressedComponent.onPointerMove(x, y);
        }
        // Dragging over the content scrolls it, unless the component dragged scrolls itself.
        boolean scrollsItself = pressedComponent instanceof ListView
                || pressedComponent instanceof ChatListView && ((ChatListView) pressedComponent).isScrollable();
        // the list is found from what lies under the press (a time label is no focusable row)
        ChatListView list = pressedAt == null ? null
                : pressedAt instanceof ChatListView ? (ChatListView) pressedAt : pressedAt.getParent();
        while (list != null && list != contentPane && !list.isScrollable()) {
            list = list.getParent();
        }
        if (list != null && list != contentPane && list.getContentHeight() > list.getHeight() && !scrollsItself
                && lastDragY >= 0) {
            // A component inside a scrolling list (a chat's messages) drags that list.
            list.setScrollOffset(list.getScrollOffset() + lastDragY - y);
        } else if (!scrollsItself && contentPane.isScrollable() && lastDragY >= 0) {
            contentPane.setScrollOffset(contentPane.getScrollOffset() + lastDragY - y);
        }
        lastDragY = y;
    }

    public void pointerReleased(int x, int y) {
        lastDragY = -1;
        Component c = pressedComponent;
        pressedComponent = null;
        if (c != null) {
            c.onPointerUp(x, y);
        }
    }
}
